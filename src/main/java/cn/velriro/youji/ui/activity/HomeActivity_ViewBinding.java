/*
 * Binds HomeActivity's two radio buttons, rb_main and rb_mine, to its fields. Clicks on either
 * button go to the single onViewClicked through a debouncing listener. unbind clears the fields
 * and listeners and may run only once.
 */
package cn.velriro.youji.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.velriro.youji.R;

/**
 * {@link HomeActivity}'s ButterKnife View Binding
 */

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View view2131165409;

  private View view2131165410;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text passed in names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.rb_main, "field 'mRbMain' and method 'onViewClicked'");
    target.mRbMain = Utils.castView(view, R.id.rb_main, "field 'mRbMain'", RadioButton.class);
    view2131165409 = view;
    // The debouncing listener ignores further clicks until the main thread has moved on from the
    // first one, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'mRbMine' and method 'onViewClicked'");
    target.mRbMine = Utils.castView(view, R.id.rb_mine, "field 'mRbMine'", RadioButton.class);
    view2131165410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbMain = null;
    target.mRbMine = null;

    // The view fields exist so the listeners can be removed here, dropping their references to the
    // activity.
    view2131165409.setOnClickListener(null);
    view2131165409 = null;
    view2131165410.setOnClickListener(null);
    view2131165410 = null;
  }
}
