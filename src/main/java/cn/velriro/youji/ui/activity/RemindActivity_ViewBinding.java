/*
 * Binds RemindActivity's title bar and photo list to its fields. The back area rl_back, which has
 * no field, is wired to the no-argument onViewClicked through a debouncing listener. unbind clears
 * both fields and that listener, and throws if called twice.
 */
package cn.velriro.youji.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.velriro.youji.R;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  private View view7f0700e8;

  public RemindActivity_ViewBinding(RemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemindActivity_ViewBinding(final RemindActivity target, View source) {
    this.target = target;

    View view;
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mRvRemind = Utils.findRequiredViewAsType(source, R.id.rv_remind, "field 'mRvRemind'", RecyclerView.class);
    // rl_back is kept only in view7f0700e8, so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    view7f0700e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemindActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTitle = null;
    target.mRvRemind = null;

    view7f0700e8.setOnClickListener(null);
    view7f0700e8 = null;
  }
}
