// Stand-in for afinal's AjaxCallBack: what FinalHttp reports, on the main thread; subclasses override what they need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
