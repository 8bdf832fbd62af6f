// Stand-in for XPopup 2.x (OnSelectListener, under the name the code imports): told which row of a list popup was picked.
package listener;

public interface ItemSelectListener {
    void onItemSelected(int position, String text);
}
