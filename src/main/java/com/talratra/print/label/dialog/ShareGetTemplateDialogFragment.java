/*
 * A titleless dialog that previews a Template, showing its picture loaded with Glide and its name.
 * tvCancel just closes the dialog, while tvOpen passes the template to the listener and then
 * closes. Both buttons first overwrite the system clipboard with an empty plain-text clip. The
 * template is packed into the arguments by BigDataSendByActivityUtils in newInstance. The first
 * onViewCreated unpacks it into the template field.
 */
package com.talratra.print.label.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;

public class ShareGetTemplateDialogFragment extends DialogFragment implements View.OnClickListener {
    private TemplateListener listener;
    private TextView cancelButton;
    private TextView openButton;
    private ImageView imageView;

    private TextView nameView;
    private Template template;


    public static ShareGetTemplateDialogFragment newInstance(Template template) {
        Bundle bundle = new Bundle();
        ShareGetTemplateDialogFragment dialogFragment = new ShareGetTemplateDialogFragment();
        // The template is stored by this utility instead of as a plain extra, and onViewCreated
        // reads it back with the matching getTemplate call.
        BigDataSendByActivityUtils.setFragmentTemplate(bundle, template);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * 清空一下剪粘板
     *
     * @param context
     */
    public void  copyToClipboard(Context context) {
        // getSystemService can return null, which is why there is a check before setPrimaryClip.
        // The clip is given a null label.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, "");
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // The clipboard is emptied on both exits, so a close without opening clears it
                // too.
                copyToClipboard(getContext());
                dismissAllowingStateLoss();
                break;

            case R.id.tvOpen:
                //  获取到模板
                copyToClipboard(getContext());
                if (listener != null) {
                    // template can be null here if the arguments held none, and the listener
                    // receives it as is.
                    listener.onTemplateOpen(template);
                }
                dismissAllowingStateLoss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_get_share_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.tvTemplateName);
        cancelButton = view.findViewById(R.id.tvCancel);
        openButton = view.findViewById(R.id.tvOpen);
        imageView = view.findViewById(R.id.ivShareTemplate);
        cancelButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        // The arguments are read only while the field is empty. When the view is recreated on the
        // same instance, the template that was already unpacked is reused.
        if (template == null) {
            template = BigDataSendByActivityUtils.getTemplate(getArguments());
        }
        if (template != null) {
            // Glide is bound to this fragment, so the load follows its lifecycle. Whatever
            // getPicture returns is passed straight to load.
            Glide.with(this)
                    .load(template.getPicture())
                    .into(imageView);
        }
        // A null or empty name leaves the layout's default text in the name view.
        if (template != null && !TextUtils.isEmpty(template.getName())) {
            nameView.setText(template.getName());
        }

    }

    /**
     * This returns this so the call can follow newInstance in a chain. The listener is not kept in
     * the arguments.
     */
    public ShareGetTemplateDialogFragment setTemplateListener(TemplateListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TemplateListener {
        void onTemplateOpen(Template template);
    }
}
