/*
 * Carries the manager to PopupActivator, which casts the callback back to this type to reach the
 * pending popup queue.
 */
package activate.popup;

/**
 * 回调接口实现类
 */
public class PopupCallbackAdapter implements ActivatePopupManager.PopupCallback {

    public final ActivatePopupManager manager;

    public PopupCallbackAdapter(ActivatePopupManager manager) {
        this.manager = manager;
    }

}
