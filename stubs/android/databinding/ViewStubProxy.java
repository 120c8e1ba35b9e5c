// Stand-in for the data-binding runtime's ViewStubProxy: watches a ViewStub and binds the layout
// that it inflates, through the containing binding's component.
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private ViewDataBinding mViewDataBinding;
    private View mRoot;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mRoot = inflated;
                mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated, stub.getLayoutResource());
                mViewStub = null;
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public boolean isInflated() {
        return mRoot != null;
    }

    /** The ViewStub, or null once it has inflated its layout. */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    /** The binding of the inflated layout, or null before inflation or for a layout without one. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
