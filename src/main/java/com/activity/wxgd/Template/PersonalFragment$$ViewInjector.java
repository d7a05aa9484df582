/*
 * Binds PersonalFragment's one injected field: inject finds the personal_recycle view in source
 * and stores it in mPersonalRecycle as an XRecyclerView, and reset sets it back to null.
 */
package com.activity.wxgd.Template;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.gdsnm.wxmm.R;

public class PersonalFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PersonalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_recycle, "field 'mPersonalRecycle'");
    target.mPersonalRecycle = (XRecyclerView) view;
  }

  public static void reset(PersonalFragment target) {
    target.mPersonalRecycle = null;
  }
}
