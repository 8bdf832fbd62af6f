// Stand-in for XPopup 2.x (XPopup.Builder, under the name the code imports): attaches a custom popup, or a
// list of rows, to a view and shows it.
package popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import listener.ItemSelectListener;

public class PopupDialogs {

    public static class PopupBuilder {
        private final Context context;
        private View anchor;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder atView(View view) {
            this.anchor = view;
            return this;
        }

        public PopupBuilder attachTo(View view) {
            return atView(view);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setAnchor(anchor);
            return popupView;
        }

        /** A list popup: one row per text, with the icon of the same index when iconIds holds one. */
        public BasePopupView setItems(String[] texts, int[] iconIds, ItemSelectListener listener) {
            return asCustom(new ListPopup(context, texts, iconIds, listener));
        }
    }

    private static class ListPopup extends AttachPopupView {
        private final String[] texts;
        private final int[] iconIds;
        private final ItemSelectListener listener;

        ListPopup(Context context, String[] texts, int[] iconIds, ItemSelectListener listener) {
            super(context);
            this.texts = texts;
            this.iconIds = iconIds;
            this.listener = listener;
        }

        @Override
        protected int getImplLayoutId() {
            return 0;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            float density = getResources().getDisplayMetrics().density;
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < texts.length; i++) {
                final int position = i;
                TextView row = new TextView(getContext());
                row.setText(texts[i]);
                row.setTextColor(Color.DKGRAY);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
                if (iconIds != null && i < iconIds.length && iconIds[i] != 0) {
                    row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                    row.setCompoundDrawablePadding((int) (8 * density));
                }
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemSelected(position, texts[position]);
                    }
                    dismiss();
                });
                list.addView(row);
            }
            addView(list);
        }
    }
}
