/*
 * Binds LoginActivity's title bar, two input fields and two buttons to its fields. Clicks on the
 * get-code and commit buttons go to onViewClicked through a debouncing listener. unbind nulls
 * every field and removes both listeners, and throws if called a second time.
 */
package cn.velriro.youji.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.velriro.youji.R;

/**
 * {@link LoginActivity}'s ButterKnife View Binding
 */

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131165505;

  private View view2131165499;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another class, naming the field
    // in the message.
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // Each button is found untyped first because the same view is both stored in a field and given
    // a listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    view2131165505 = view;
    // The debouncing listener drops a second click that arrives before the main thread has moved
    // on from the first, so one double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131165499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call fails the check above.
    this.target = null;

    target.mLlTitle = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mTvCommit = null;

    // The view fields exist so these listeners, which reference the activity, can be detached
    // here.
    view2131165505.setOnClickListener(null);
    view2131165505 = null;
    view2131165499.setOnClickListener(null);
    view2131165499 = null;
  }
}
