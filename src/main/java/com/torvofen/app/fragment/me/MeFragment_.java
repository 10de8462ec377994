package com.torvofen.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds MeFragment's views and click listeners once the view exists. Its views live only between
 * onCreateView and onDestroyView.
 */
public final class MeFragment_
        extends MeFragment
        implements HasViews, OnViewChangedListener {
    
    private View rootView_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap makes initAnnotations register this fragment on its own
        // notifier. The previous notifier is restored afterwards so other components are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups are valid only
        // while the view exists.
        if (rootView_ == null) {
            return null;
        }
        return (T) rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_me only when the superclass supplies no view.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_me, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view fields are cleared so the destroyed hierarchy is not retained. onViewChanged
        // rebinds them after the next onViewCreated.
        rootView_ = null;
        avatarView = null;
        nicknameView = null;
        scrollView = null;
        messageLayout = null;
        messageDotView = null;
        vipTypeView = null;
        vipDateView = null;
        buyButton = null;
        livingView = null;
        livingDivider = null;
    }

    private void initAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which fills the fields before they are used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        avatarView = ((SimpleDraweeView) finder.internalFindViewById(R.id.me_sdv_head));
        nicknameView = ((TextView) finder.internalFindViewById(R.id.me_tv_nickname));
        scrollView = ((ScrollView) finder.internalFindViewById(R.id.me_sv_all));
        messageLayout = ((RelativeLayout) finder.internalFindViewById(R.id.me_rl_msg));
        messageDotView = ((SimpleDraweeView) finder.internalFindViewById(R.id.me_sdv_msgpoint));
        vipTypeView = ((SimpleDraweeView) finder.internalFindViewById(R.id.me_sdv_vip_type));
        vipDateView = ((TextView) finder.internalFindViewById(R.id.me_tv_vip_date));
        buyButton = ((TextView) finder.internalFindViewById(R.id.tv_immediately_buy));
        livingView = ((TextView) finder.internalFindViewById(R.id.me_tv_living));
        livingDivider = finder.internalFindViewById(R.id.v_line_living);
        View view_me_tv_video_cache = finder.internalFindViewById(R.id.me_tv_video_cache);
        View view_me_tv_order_management = finder.internalFindViewById(R.id.me_tv_order_management);
        View view_me_tv_coupon = finder.internalFindViewById(R.id.me_tv_coupon);
        View view_me_tv_open_vip = finder.internalFindViewById(R.id.me_tv_open_vip);
        View view_me_tv_feedback = finder.internalFindViewById(R.id.me_tv_feedback);
        View view_me_tv_go_score = finder.internalFindViewById(R.id.me_tv_go_score);
        View view_me_tv_follow_wx = finder.internalFindViewById(R.id.me_tv_follow_wx);
        View view_me_tv_setting = finder.internalFindViewById(R.id.me_tv_setting);
        View view_me_tv_test = finder.internalFindViewById(R.id.me_tv_test);
        View view_me_tv_go_nps = finder.internalFindViewById(R.id.me_tv_go_nps);
        // Ids missing from the layout return null and are skipped. Every listener delegates to
        // onMeClick, which dispatches on the view id.
        if (view_me_tv_video_cache != null) {
            view_me_tv_video_cache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_order_management != null) {
            view_me_tv_order_management.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_coupon != null) {
            view_me_tv_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_open_vip != null) {
            view_me_tv_open_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_feedback != null) {
            view_me_tv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_go_score != null) {
            view_me_tv_go_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_follow_wx != null) {
            view_me_tv_follow_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_setting != null) {
            view_me_tv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        // The avatar, message row, buy button and live entry reuse their fields instead of local
        // lookups, so they must be assigned above first.
        if (avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (messageLayout != null) {
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_test != null) {
            view_me_tv_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (view_me_tv_go_nps != null) {
            view_me_tv_go_nps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
        if (livingView != null) {
            livingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment_.this.onMeClick(view);
                }
            });
        }
    }

}
