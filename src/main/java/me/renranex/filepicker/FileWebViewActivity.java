/*
 * Shows a local document inside an embedded TbsReaderView. Callers build the launching intent with
 * newIntent, whose two extras onCreate reads back before adding the reader view to the layout and
 * opening the document. Opening makes sure a temp folder exists, works out the extension from path
 * plus name, and hands the path to the reader only if preOpen accepts that extension. onDestroy
 * stops the reader.
 */
package me.renranex.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class FileWebViewActivity extends AppCompatActivity implements
																TbsReaderView.ReaderCallback {

	private TbsReaderView readerView;
	private String fileName;
	private String filePath;

	public static Intent newIntent(Activity activity, String fileName, String filePath) {
		Intent intent = new Intent(activity, FileWebViewActivity.class);
		intent.putExtra("fileName", fileName);
		intent.putExtra("filePath", filePath);
		return intent;
	}

	private void openDocument() {
		File file = new File("/storage/emulated/0/TbsReaderTemp");
		if (!file.exists()) {
			android.util.Log.d("TAG", "准备创建/storage/emulated/0/TbsReaderTemp！！");
			// mkdir creates only the last folder level; a failure is just logged and opening still
			// goes on.
			if (!file.mkdir()) {
				android.util.Log.e("TAG", "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
			}
		}
		// 加载文档
		Bundle bundle = new Bundle();
		// 拼接文件路径与文件名称，用于获取扩展名
		String displayPath = filePath + fileName;
		// 传递文件路径
		bundle.putString("filePath", new File(filePath).toString());
		// 插件保存的临时路径
		bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
		// The extension comes from filePath joined with fileName, e.g. "/docs/" plus "a.pdf" gives
		// "pdf"; if preOpen returns false nothing is opened.
		boolean b = readerView.preOpen(getFileExtension(new File(displayPath).toString()), false);

		if (b) {
			readerView.openFile(bundle);
		}
	}

	/**
	 * 根据文件路径获取其扩展名
	 * @param filePath 文件路径
	 * @return 文件的扩展名
	 */
	private String getFileExtension(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return "";

		// The last dot is used, so "a.tar.gz" gives "gz", and a path with no dot gives an empty
		// string.
		int dotPosition = filePath.lastIndexOf('.');
		if (dotPosition > -1)
			return filePath.substring(dotPosition + 1);
		else
			return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tbs_readerview);
		fileName = getIntent().getStringExtra("fileName");
		filePath = getIntent().getStringExtra("filePath");
		//显示文件
		readerView = new TbsReaderView(this, this);
		FrameLayout rl = findViewById(R.id.rl_layout);
		// -1 is MATCH_PARENT, so the reader fills the frame both ways.
		rl.addView(readerView, new LinearLayout.LayoutParams(-1, -1));
		openDocument();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readerView.onStop();
	}

	@Override
	public void onCallBackAction(Integer integer, Object o, Object o1) {

	}
}
