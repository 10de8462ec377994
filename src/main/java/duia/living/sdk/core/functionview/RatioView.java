/*
 * Shows three picture-ratio choices for recorded playback, remembers the choice in a preference
 * store and highlights the current one. A click saves 1, 2 or 3 under ppt_stretch_ratio and passes
 * the same number to the control view's callback through onRatio. It then refreshes the highlight
 * and hides the function layout. updataView reads the stored value back, so the highlight survives
 * recreating the view.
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
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.ControlView;

import utils.AppMarketUtils;
import toolkit.PrefsStore;

public class RatioView extends FrameLayout implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;
    private ControlView mRecordControlView;
    private TextView mTv_record_l_allScreen;
    private TextView tv_record_l_stretch, tv_record_l_defult;
    /**
     * Preference store named duia_living_markTime. It is created in initView and recreated in
     * onClick if it is missing.
     */
    PrefsStore spUtils;
    private Context context;

    public RatioView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        spUtils = new PrefsStore(context, "duia_living_markTime");
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_ratio, this);
        mTv_record_l_allScreen = (TextView) view.findViewById(R.id.tv_record_l_allScreen);
        tv_record_l_stretch = (TextView) view.findViewById(R.id.tv_record_l_stretch);
        tv_record_l_defult = (TextView) view.findViewById(R.id.tv_record_l_defult);
        mTv_record_l_allScreen.setOnClickListener(this);
        tv_record_l_stretch.setOnClickListener(this);
        tv_record_l_defult.setOnClickListener(this);
        updataView();
    }

    /**
     * Returns a choice to the unselected look: no compound drawable and the plain text color.
     */
    private void resetDrawable(TextView TextView) {
        TextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextView.setTextColor(AppMarketUtils.getColor(R.color.cl_ffffff));
    }

    /**
     * Marks a choice as selected with the highlight text color and a marker drawable below the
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
        if (!ToolUtils.NonNull(spUtils))
            spUtils = new PrefsStore(context, "duia_living_markTime");
        // Mapping: default is 1, stretch is 2 and all-screen is 3. The value is saved before
        // onRatio is called, so the store already holds the new ratio even if the callback throws.
        if (R.id.tv_record_l_defult == id) {
            if (ToolUtils.NonNull(spUtils))
                spUtils.putInt("ppt_stretch_ratio", 1);
            mRecordControlView.getActionCallBack().onRatio(1);
        } else if (R.id.tv_record_l_stretch == id) {
            if (ToolUtils.NonNull(spUtils))
                spUtils.putInt("ppt_stretch_ratio", 2);
            mRecordControlView.getActionCallBack().onRatio(2);
        } else if (R.id.tv_record_l_allScreen == id) {
            if (ToolUtils.NonNull(spUtils))
                spUtils.putInt("ppt_stretch_ratio", 3);
            mRecordControlView.getActionCallBack().onRatio(3);
        }
        updataView();
        if (mRecordControlView != null)
            mRecordControlView.hideFunctionLayout();
    }

    public void setRecordControlView(ControlView mRecordControlView) {
        this.mRecordControlView = mRecordControlView;
    }


    /**
     * Clears all three choices first, so exactly one ends up highlighted. A stored value outside 1
     * to 3, including the -1 returned when nothing was saved, highlights the default choice.
     */
    public void updataView() {
        resetDrawable(tv_record_l_stretch);
        resetDrawable(mTv_record_l_allScreen);
        resetDrawable(tv_record_l_defult);

        int ratio =spUtils.getInt("ppt_stretch_ratio", -1);
        if (ratio == 1) {
            setDrawable(tv_record_l_defult);
        } else if (ratio == 2) {
            setDrawable(tv_record_l_stretch);
        } else if (ratio == 3) {
            setDrawable(mTv_record_l_allScreen);
        } else {
            //默认
            setDrawable(tv_record_l_defult);
        }
    }
}
