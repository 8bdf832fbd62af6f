/*
 * Adds no methods of its own, so an implementer only has to satisfy MvpView.
 */
package label.contract;

import mvp.MvpView;

public interface PlainView extends MvpView {
}
