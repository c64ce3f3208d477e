/*
 * Binds MineFragment's views from an inflated layout and sends clicks on four rows to the
 * fragment's onViewClicked, then undoes all of it in unbind. The constructor fills six fragment
 * fields with looked-up views and keeps each clickable view in its own field so unbind can detach
 * that view's listener. unbind works once: a second call throws, because target is cleared first.
 */
package cn.velriro.youji.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.velriro.youji.R;

/**
 * View binder for MineFragment. It keeps each clickable view so its listener can be cleared in
 * unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  private MineFragment target;

  private View view7f0700ee;

  private View view7f0700e9;

  private View view7f0700e6;

  private View view7f0700ec;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another class, so the
    // layout must hold all six views.
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mTvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTvCapacity'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    view7f0700ee = view;
    // A DebouncingOnClickListener drops a click that comes right after an earlier one, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four rows share this method; the clicked view is passed so the fragment can tell
        // them apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    view7f0700e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buy_capacity, "method 'onViewClicked'");
    view7f0700e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remind, "method 'onViewClicked'");
    view7f0700ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target is set to null below before anything else is cleared, so a repeated unbind stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitle = null;
    target.mImgBg = null;
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvSign = null;
    target.mTvCapacity = null;

    // Clearing the listeners drops the anonymous classes, and with them the views' reference to
    // the fragment.
    view7f0700ee.setOnClickListener(null);
    view7f0700ee = null;
    view7f0700e9.setOnClickListener(null);
    view7f0700e9 = null;
    view7f0700e6.setOnClickListener(null);
    view7f0700e6 = null;
    view7f0700ec.setOnClickListener(null);
    view7f0700ec = null;
  }
}
