package com.quanoto.cloud.index.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

/**
 * Binds DiscoveryFragment's views by id; the four clickable items all call the same onClick, which
 * switches on the view id.
 */
public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field type is View, so the found view is assigned directly without castView.
        view = finder.findRequiredView(source, R.id.iv_discovery_newInfo_point, "field 'ivDiscoveryNewInfoPoint'");
        target.ivDiscoveryNewInfoPoint = view;
        // findRequiredView throws when the id is missing from the layout; the string names the
        // field and method in that error message.
        view = finder.findRequiredView(source, R.id.rl_discovery_activity, "field 'rlDiscoveryActivity' and method 'onClick'");
        target.rlDiscoveryActivity = finder.castView(view, R.id.rl_discovery_activity, "field 'rlDiscoveryActivity'");
        // Debounced so a quick double tap does not start the target screen twice; the clicked view
        // is passed on so onClick can tell the items apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.piv_discovery_activity, "field 'pivDiscoveryActivity' and method 'onClick'");
        target.pivDiscoveryActivity = finder.castView(view, R.id.piv_discovery_activity, "field 'pivDiscoveryActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.piv_discovery_shopper, "field 'pivDiscoveryShopper' and method 'onClick'");
        target.pivDiscoveryShopper = finder.castView(view, R.id.piv_discovery_shopper, "field 'pivDiscoveryShopper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.piv_discovery_games, "field 'pivDiscoveryGames' and method 'onClick'");
        target.pivDiscoveryGames = finder.castView(view, R.id.piv_discovery_games, "field 'pivDiscoveryGames'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views take no click handler; they are only shown, hidden or filled by the
        // push handlers.
        view = finder.findRequiredView(source, R.id.tv_unreadMessage, "field 'tvUnreadMessage'");
        target.tvUnreadMessage = finder.castView(view, R.id.tv_unreadMessage, "field 'tvUnreadMessage'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.iv_newInfo, "field 'ivNewInfo'");
        target.ivNewInfo = finder.castView(view, R.id.iv_newInfo, "field 'ivNewInfo'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so a view added to one method must be added to
        // the other.
        target.ivDiscoveryNewInfoPoint = null;
        target.rlDiscoveryActivity = null;
        target.pivDiscoveryActivity = null;
        target.pivDiscoveryShopper = null;
        target.pivDiscoveryGames = null;
        target.tvUnreadMessage = null;
        target.ivRight = null;
        target.ivNewInfo = null;
    }
}
