/*
 * Edits a single product record in a form. An existing ProduceContent read from the launching
 * intent is shown in the fields for change; when there is none, a blank one is created instead.
 * Saving requires a name, copies every field back onto the record along with the image value held
 * in images, and hands the record to the presenter. onProduceEmpty sets RESULT_OK and closes the
 * screen. The image button asks for storage permission, opens the gallery, crops the picked
 * picture with UCrop and passes its file path to presenter.uploadImage, while showProduceTitle
 * takes a given string as the new image and a result under request code 111 fills the code field.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yalantis.ucrop.UCrop;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.bigdata.BigDataIntents;
import com.talratra.print.label.entity.ProduceContent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.Keyboard4Utils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.utils.ZingUtils;
import com.talratra.print.label.utils.getPhotoFromPhotoAlbum;

import java.io.File;
import java.util.List;

import label.contract.ProduceView;

import app.presenter.ProducePresenter;

public class CreateProduceActivity extends BaseMvpActivity<ProducePresenter> implements ProduceView {

    @BindView(R.id.etProduceName)
    EditText etProduceName;
    @BindView(R.id.etProduceCode)
    EditText etProduceCode;
    @BindView(R.id.etProduceBrand)
    EditText etProduceBrand;
    @BindView(R.id.etProduceAddress)
    EditText etProduceAddress;
    @BindView(R.id.etProduceUnit)
    EditText etProduceUnit;
    @BindView(R.id.etProduceSpecs)
    EditText etProduceSpecs;
    @BindView(R.id.etProduceGrade)
    EditText etProduceGrade;
    @BindView(R.id.etProduceFactory)
    EditText etProduceFactory;
    @BindView(R.id.etProduceYuan)
    EditText etProduceYuan;
    @BindView(R.id.etProducePrice)
    EditText etProducePrice;
    @BindView(R.id.etProduceContact)
    EditText etProduceContact;
    @BindView(R.id.etProduceUrl)
    EditText etProduceUrl;
    @BindView(R.id.ivProduceImage)
    ImageView ivProduceImage;
    @BindView(R.id.bottomView)
    View bottomView;
    /**
     * The record being edited. It is never null after initViews, because a missing intent record
     * is replaced by a new empty one, and saveProduce writes the form back into this same object.
     */
    ProduceContent produceContent;
    /**
     * Image value sent on save. It starts as the record's images in change mode and as null in
     * create mode, and each showProduceTitle call replaces it.
     */
    private String images;
    /**
     * Resizes bottomView to follow the soft keyboard. It is registered in initViews and
     * unregistered in onDestroy, so it stops firing once the activity is destroyed.
     */
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int heightValue) {

            // A keyboard height of 600 becomes 650, leaving 50 extra pixels below the fields. A
            // closed keyboard (0 or less) gives 1 rather than 0, because a height of 0 in
            // ConstraintLayout.LayoutParams means match-constraint, not an empty height.
            int value = heightValue <= 0 ? 1 : heightValue + 50;

            // The cast requires bottomView's parent to be a ConstraintLayout; any other parent
            // would throw ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)bottomView.getLayoutParams();
            layoutParams.height = value;
            bottomView.setLayoutParams(layoutParams);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_produce;
    }

    @Override
    protected void initViews(Bundle bundle) {

        Keyboard4Utils.registerKeyboardHeightListener(this, keyboardHeightListener);

        // A null result selects create mode, with a fresh record and the create title. Otherwise
        // the change title is shown and the record's existing image is kept in images.
        produceContent = BigDataIntents.fromIntent(getIntent());
        if (produceContent == null) {
            produceContent = new ProduceContent();
            setTitleWithBack(getString(R.string.create_new), true);
        } else {
            setTitleWithBack(getString(R.string.change), true);
            images = produceContent.getImages();
        }
        populateFields();
        // The save action sits in the title bar's right-hand text rather than in the layout.
        setRightTextWithClick(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProduce();
            }
        });
    }

    /**
     * Hides the keyboard through etProduceContact's window before starting the ZingUtils scan.
     */
    @OnClick(R.id.btSiwpeProduceCode)
    protected void doSwipe() {
        KeyboardUtils.closeKeybord(etProduceContact, getApplicationContext());
        ZingUtils.startZxing(this);
    }

    @Override
    protected ProducePresenter createPresenter() {
        return new ProducePresenter(this);
    }

    @Override
    public void showProduceList(List<ProduceContent> list) {

    }

    /**
     * Takes the given string as the product image: it is stored both in images and on the record,
     * and the preview is redrawn at once, so a later save sends this value.
     */
    @Override
    public void showProduceTitle(String title) {
        images = title;
        produceContent.setImages(title);
        loadImage();
    }

    @Override
    public void onProduceEmpty() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies each record field into its EditText, showing "" for null so a new record starts
     * blank. As a result, saveProduce stores "" rather than null for any field the user leaves
     * untouched. The image preview is then loaded.
     */
    private void populateFields() {
        String name = produceContent.getName() == null ? "" : produceContent.getName();
        etProduceName.setText(name);

        String code = produceContent.getCode() == null ? "" : produceContent.getCode();
        etProduceCode.setText(code);

        String brand = produceContent.getBrand() == null ? "" : produceContent.getBrand();
        etProduceBrand.setText(brand);

        String address = produceContent.getAddress() == null ? "" : produceContent.getAddress();
        etProduceAddress.setText(address);

        String unit = produceContent.getUnit() == null ? "" : produceContent.getUnit();
        etProduceUnit.setText(unit);

        String specs = produceContent.getSpecs() == null ? "" : produceContent.getSpecs();
        etProduceSpecs.setText(specs);

        String grade = produceContent.getGrade() == null ? "" : produceContent.getGrade();
        etProduceGrade.setText(grade);

        String factory = produceContent.getFactory() == null ? "" : produceContent.getFactory();
        etProduceFactory.setText(factory);

        String yuan = produceContent.getYuan() == null ? "" : produceContent.getYuan();
        etProduceYuan.setText(yuan);

        String price = produceContent.getPrice() == null ? "" : produceContent.getPrice();
        etProducePrice.setText(price);

        String contact = produceContent.getContact() == null ? "" : produceContent.getContact();
        etProduceContact.setText(contact);

        String url = produceContent.getUrl() == null ? "" : produceContent.getUrl();
        etProduceUrl.setText(url);

        loadImage();
    }

    /**
     * Only the name is required; an empty name shows a toast and nothing is saved. Every other
     * field is stored as typed, empty included. The image comes from the images field rather than
     * the record, so in create mode it stays null until showProduceTitle sets one.
     */
    private void saveProduce() {

        if (TextUtils.isEmpty(etProduceName.getText().toString())) {
            ToastUtils.showShort(R.string.produce_name_info);
            return;
        }

        produceContent.setName(etProduceName.getText().toString());
        produceContent.setCode(etProduceCode.getText().toString());
        produceContent.setBrand(etProduceBrand.getText().toString());
        produceContent.setAddress(etProduceAddress.getText().toString());
        produceContent.setUnit(etProduceUnit.getText().toString());
        produceContent.setSpecs(etProduceSpecs.getText().toString());
        produceContent.setGrade(etProduceGrade.getText().toString());
        produceContent.setFactory(etProduceFactory.getText().toString());
        produceContent.setYuan(etProduceYuan.getText().toString());
        produceContent.setPrice(etProducePrice.getText().toString());
        produceContent.setContact(etProduceContact.getText().toString());
        produceContent.setUrl(etProduceUrl.getText().toString());
        produceContent.setImages(images);
        presenter.saveProduce(produceContent);

    }

    /**
     * Loads the record's image string into the preview with a white placeholder. Memory and disk
     * caches are both skipped, so an image that reuses an earlier path or URL is read afresh
     * instead of being served from cache.
     */
    private void loadImage() {


        Glide.with(this).load(produceContent.getImages()).apply(new RequestOptions()
                .placeholder(R.color.wihte_color)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        )
                .into(ivProduceImage);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the gallery pick started in startUploadImage. The picked URI is
        // cropped with free-style aspect into the fixed cache file SampleCropImage, which is
        // overwritten on each crop, and the crop result returns under UCrop.REQUEST_CROP.
        if (requestCode == 2 && resultCode == RESULT_OK) {


            Uri uri = data.getData();
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage")));
            UCrop.Options options = new UCrop.Options();
            options.setFreeStyleCropEnabled(true);

            //设置源uri及目标uri
            uCrop.withOptions(options).start(this);

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            //裁剪后成功返回的uri
            final Uri resultUri = UCrop.getOutput(data);
            // Resolves the crop output URI to a file path, which is handed to
            // presenter.uploadImage.
            String path = getPhotoFromPhotoAlbum.getRealPathFromUri(this, resultUri);
            presenter.uploadImage(path);
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // A successful result with no data leaves the code field unchanged. Otherwise the
            // codedContent extra replaces the field's text, and a missing extra clears it.
            if (data != null) {
                String name = data.getStringExtra("codedContent");
                etProduceCode.setText(name);
            }
        }
    }

    /**
     * Storage permission is required first, and a denial only shows a toast. Once permission is
     * granted, this hides the keyboard and opens the gallery filtered to images, using request
     * code 2 to match the first branch of onActivityResult.
     */
    @OnClick(R.id.btProduceImage)
    protected void startUploadImage() {
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        KeyboardUtils.closeKeybord(etProduceContact, getApplicationContext());

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);//设置Action类型是图片，所有的图片
                        intent.setType("image/*");//设置数据类型是图片
                        //打开图库，并获取图片返回结果，请求码2对应onActivityResult()第一个参数
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        ToastUtils.showShort(R.string.storde_denied);
                    }
                }).request();

    }


    /**
     * Removes the keyboard listener that initViews registered, so it no longer resizes bottomView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    }

    public void testViewHeight(View view) {
    }
}
