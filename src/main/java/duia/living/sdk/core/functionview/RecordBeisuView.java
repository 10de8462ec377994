/*
 * Shows five playback-speed choices for recorded lessons and applies the chosen one. A click tells
 * the control view's callback, cast to RecordControlCallBack, to change speed. It then stores the
 * speed in the static LivingConstant.current_speed, swaps the speed icon on the control view and
 * shows a toast. updataView reads that static back to highlight the matching choice, so every
 * instance and every reopening of the panel agree on the speed. If setRecordControlView has not
 * been called, a click fails inside the try and only the highlight refresh runs.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.ToastHelper;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;

import utils.AppMarketUtils;

public class RecordBeisuView extends FrameLayout implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;
    /**
     * Host control view. It supplies the action callback and the speed icon, and is told to hide
     * the panel after a choice.
     */
    private RecordControlView mRecordControlView;
    private TextView mTv_record_l_125_speed;
    private TextView mTv_record_l_150_speed;
    private TextView mTv_record_l_200_speed;
    private TextView mTv_record_l_175_speed;
    private TextView mTv_record_l_normal_speed;

    public RecordBeisuView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecordBeisuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordBeisuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_beisu, this);
        mTv_record_l_normal_speed = (TextView) view.findViewById(R.id.tv_record_l_normal_speed);
        mTv_record_l_125_speed = (TextView) view.findViewById(R.id.tv_record_l_125_speed);
        mTv_record_l_150_speed = (TextView) view.findViewById(R.id.tv_record_l_150_speed);
        mTv_record_l_175_speed = (TextView) view.findViewById(R.id.tv_record_l_175_speed);
        mTv_record_l_200_speed = (TextView) view.findViewById(R.id.tv_record_l_200_speed);
        mTv_record_l_normal_speed.setOnClickListener(this);
        mTv_record_l_125_speed.setOnClickListener(this);
        mTv_record_l_150_speed.setOnClickListener(this);
        mTv_record_l_175_speed.setOnClickListener(this);
        mTv_record_l_200_speed.setOnClickListener(this);
        updataView();
    }

    /**
     * Returns a speed choice to the unselected look: no compound drawable and the plain text
     * color.
     */
    private void resetDrawable(TextView TextView) {
        TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextView.setTextColor(AppMarketUtils.getColor(R.color.cl_ffffff));
    }

    /**
     * Marks a speed choice as selected with the highlight color and a marker drawable below the
     * text.
     */
    private void setDrawable(TextView TextView) {
        TextView.setTextColor(ContextCompat.getColor(ApplicationsHelper2.getContext(), R.color.lv_cl_47c88a));
        Drawable nav_up = ApplicationsHelper2.getContext().getResources().getDrawable(R.drawable.ly_drawble_beisu_point);
        TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, nav_up);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
            // Within each branch the callback runs first. If it throws, the static speed, icon and
            // toast are skipped, but the catch lets updataView and hiding still run.
            try {
                String temp = "";
                if (R.id.tv_record_l_normal_speed == id) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.0f);
                    LivingConstant.current_speed = 1.0f;
                    temp = "1";
                    mRecordControlView.getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon);
                } else if (R.id.tv_record_l_125_speed == id) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.25f);
                    LivingConstant.current_speed = 1.25f;
                    temp = "1.25";
                    mRecordControlView.getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_125);//倍速的显示图标
                } else if (R.id.tv_record_l_150_speed == id) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.5f);
                    LivingConstant.current_speed = 1.5f;
                    temp = "1.5";
                    mRecordControlView.getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_15);
                } else if (R.id.tv_record_l_175_speed == id) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(1.75f);
                    LivingConstant.current_speed = 1.75f;
                    temp = "1.75";
                    mRecordControlView.getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_175);
                } else if (R.id.tv_record_l_200_speed == id) {
                    ((RecordControlCallBack) mRecordControlView.getActionCallBack()).changeBeisu(2.0f);
                    LivingConstant.current_speed = 2f;
                    temp = "2";
                    mRecordControlView.getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_2);
                }
                // Shows the speed text set in the branch, for example 1.25 for the 125 button. An
                // id matching no branch still shows the toast, with empty speed text.
                ToastHelper.showToast("已切换为" + temp + "倍速度播放");
            } catch (Exception e) {
                e.printStackTrace();
            }
            updataView();
            if (mRecordControlView != null)
                mRecordControlView.hideFunctionLayout();

    }

    public void setRecordControlView(RecordControlView mRecordControlView) {
        this.mRecordControlView = mRecordControlView;
    }


    /**
     * Exact float comparison works because this class writes only the literals 1, 1.25, 1.5, 1.75
     * and 2, all exactly representable as floats. Any other value in current_speed leaves no
     * choice highlighted.
     */
    public void updataView() {
        resetDrawable(mTv_record_l_normal_speed);
        resetDrawable(mTv_record_l_125_speed);
        resetDrawable(mTv_record_l_150_speed);
        resetDrawable(mTv_record_l_175_speed);
        resetDrawable(mTv_record_l_200_speed);
        float current_speed = LivingConstant.current_speed;
        if (current_speed==1f) {
            setDrawable(mTv_record_l_normal_speed);
        } else if (current_speed==1.25f) {
            setDrawable(mTv_record_l_125_speed);
        } else if (current_speed==1.5f) {
            setDrawable(mTv_record_l_150_speed);
        } else if (current_speed==1.75f) {
            setDrawable(mTv_record_l_175_speed);
        } else if (current_speed==2f) {
            setDrawable(mTv_record_l_200_speed);
        }
    }
}
