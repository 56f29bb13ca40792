/*
 * Butter Knife view binder that looks up a title, two image buttons and two list views in the
 * target's layout, stores them on its fields and wires click handlers. Each click goes through a
 * DebouncingOnClickListener, which collapses rapid repeated clicks into one. unbind clears the
 * same five fields so the target stops holding the views.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.db.R;

public class FriendsNewActivity$$ViewBinder<T extends FriendsNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The title id comes from cn.selnorex.db.R. Every other id comes from the app's own R
        // class.
        View view = (View) finder.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The title calls the no-argument onViewClicked, while both buttons pass the
                // clicked view so one method can tell them apart.
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, cn.selnorex.pedometer.l42b.allwatchV.R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = (ImageButton) finder.castView(view, cn.selnorex.pedometer.l42b.allwatchV.R.id.btn_back, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, cn.selnorex.pedometer.l42b.allwatchV.R.id.btn_addFriends, "field 'btnAddFriends' and method 'onViewClicked'");
        target.btnAddFriends = (ImageButton) finder.castView(view, cn.selnorex.pedometer.l42b.allwatchV.R.id.btn_addFriends, "field 'btnAddFriends'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lvFriends = (ListView) finder.castView((View) finder.findRequiredView(source, cn.selnorex.pedometer.l42b.allwatchV.R.id.lv_friends, "field 'lvFriends'"), cn.selnorex.pedometer.l42b.allwatchV.R.id.lv_friends, "field 'lvFriends'");
        target.lvPendingFriends = (ListView) finder.castView((View) finder.findRequiredView(source, cn.selnorex.pedometer.l42b.allwatchV.R.id.lv_pendingFriends, "field 'lvPendingFriends'"), cn.selnorex.pedometer.l42b.allwatchV.R.id.lv_pendingFriends, "field 'lvPendingFriends'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.btnBack = null;
        target.btnAddFriends = null;
        target.lvFriends = null;
        target.lvPendingFriends = null;
    }
}
