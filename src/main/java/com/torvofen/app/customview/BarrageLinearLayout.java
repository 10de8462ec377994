/*
 * Plays a rolling feed of item views. Callers hand views to recycleView, and on each tick a
 * repeating RxJava interval takes one view from that pool and appends it as a child. Each child
 * carries an integer order tag under R.string.barrage_item_order_tag_key that counts the ticks it
 * has lived through. A tick drops children whose count has reached maxCount, appends the new view,
 * bumps every count and fades each child by its count. startTimer and stopTimer build and tear
 * down the single interval chain, while paused lets a live chain tick without doing anything.
 */
package com.torvofen.app.customview;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvofen.app.R;
import com.torvofen.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 定制弹幕效果定位的LinearLayout，接管数据播送能力，用于隔断播送view和业务逻辑间的耦合性
 */

public class BarrageLinearLayout extends LinearLayout {

    /**
     * Children whose order count reaches this value are removed on the next tick. With 3, a view
     * is seen at counts 1, 2 and 3, so at most three children remain after a tick.
     */
    private int maxCount = 3;//线性布局期望显示的子布局数量
    /**
     * Milliseconds between ticks, read when the interval chain is built. It is also read on each
     * tick as the fade duration, and a quarter of it is the duration for hiding the
     * firstVisibleViewId view.
     */
    private int maxSpaceTime = 1000;//动画刷新间隔时间
    private LayoutTransition layoutTransition;
    /**
     * Alpha lost per tick of age: a child with order count n targets 1 - (n - 1) * alphaOffset, so
     * 0.3 gives 1.0, 0.7 and 0.4 for counts 1 to 3.
     */
    private float alphaOffset = 0.3f;//透明度递增偏移量
    /**
     * Once the pool holds this many views, recycleView drops the oldest entry before adding.
     */
    private int barragePoolMaxSize = 100;//子布局缓存池大小

    /**
     * Views waiting to be shown. recycleView appends and getBarrage takes from the end, so the
     * most recently recycled view is shown first.
     */
    private List<View> barragePool = new ArrayList<>();//子布局缓存池
    private Subscriber<Long> subscription;//RxJava订阅
    /**
     * Id of a view inside each child; 0 turns the feature off. When it is set, every child must
     * contain a view with this id, since updateAlphas uses the lookup result directly.
     */
    private int firstVisibleViewId = 0;//第一个可见view的id，用于控制某些特定view的可见性
    /**
     * Checked on every tick so a live chain can idle. startTimer clears it and stopTimer sets it.
     */
    private boolean paused = false;//播送是否暂停了
    private Context context;

    public BarrageLinearLayout(Context context) {
        super(context);
        this.context  = context;
        // setupLayoutTransition must run before setupAnimations, which reads the transition's
        // default durations and installs its animators on it.
        setupLayoutTransition(this);
        setupAnimations();
    }

    public BarrageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        setupLayoutTransition(this);
        setupAnimations();
    }

    public BarrageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context  = context;
        setupLayoutTransition(this);
        setupAnimations();
    }

    public int getFirstVisibleViewId() {
        return firstVisibleViewId;
    }

    public void setFirstVisibleViewId(int firstVisibleViewId) {
        this.firstVisibleViewId = firstVisibleViewId;
    }

    public int getMaxSpaceTime() {
        return maxSpaceTime;
    }

    public void setMaxSpaceTime(int maxSpaceTime) {
        this.maxSpaceTime = maxSpaceTime;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getAlphaOffset() {
        return alphaOffset;
    }

    public void setAlphaOffset(float alphaOffset) {
        this.alphaOffset = alphaOffset;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getBarragePoolMaxSize() {
        return barragePoolMaxSize;
    }

    public void setBarragePoolMaxSize(int barragePoolMaxSize) {
        this.barragePoolMaxSize = barragePoolMaxSize;
    }

    /**
     * While a subscription exists, calling this again only clears paused. A new chain is built
     * only after stopTimer or onError has set subscription back to null.
     */
    public void startTimer() {
        paused  = false;
        if (subscription == null){
            subscription = new Subscriber<Long>() {

                @Override
                public void onNext(Long aLong) {
                    onTick(aLong);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Clears all children so the restarted feed starts from an empty layout; views
                    // in the pool are kept.
                    clearChildren();
                    // This chain has terminated, so drop it and let startTimer build a new one.
                    subscription = null;
                    startTimer();
                    LogUtils.logError(BarrageLinearLayout.class.getSimpleName(),"onError:" + e.toString());
                }

                // Order matters. Removal uses counts from the previous tick, the new view enters
                // with count 0 and is bumped to 1 with the rest, and alphas are then computed from
                // the updated counts. Example with maxCount 3: ticks 1 to 3 add A, B and C; on
                // tick 4, A has count 3 and is removed before D is added.
                public void onTick(Long elapsedTime) {
                    if (!paused){
                        removeExpiredViews();
                        addBarrageView();
                        incrementOrder();
                        updateAlphas();
                    }
                }
            };
            // The first tick fires after maxSpaceTime ms and then every maxSpaceTime ms. Ticks are
            // counted on the computation scheduler but delivered on the main thread, so onTick can
            // touch views. A later setMaxSpaceTime changes the period only when a new chain is
            // built.
            rx.Observable.interval(maxSpaceTime, maxSpaceTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscription);
        }
    }

    /**
     * Removes children whose count is at least maxCount. Every child must carry an Integer order
     * tag, as recycleView sets, or the unboxing cast throws.
     */
    private void removeExpiredViews() {
        int i;
        View view;
        int count = getChildCount();
        for (i = 0; i < count; i++){
            view = getChildAt(i);
            if (view != null){
                int viewCount = (int) view.getTag(R.string.barrage_item_order_tag_key);
                if (viewCount >= maxCount){
                    this.removeView(view);
                }
            }
        }
    }

    /**
     * Adds one to each child's order count, so a view just added with count 0 ends the tick at 1.
     */
    private void incrementOrder() {
        int i;
        View view;
        int count = getChildCount();
        for (i = 0; i < count; i++){
            view = getChildAt(i);
            if (view != null){
                int viewCount = (int) view.getTag(R.string.barrage_item_order_tag_key);
                view.setTag(R.string.barrage_item_order_tag_key,viewCount + 1);
            }
        }
    }

    /**
     * Fades each child toward the alpha for its count over maxSpaceTime ms. When
     * firstVisibleViewId is set, only the last child, which is the newest, shows that inner view;
     * the same view in older children fades to 0.
     */
    private void updateAlphas() {
        int i;
        float alpha;
        View view;
        int count = getChildCount();
        for (i = 0; i < count; i++){
            view = getChildAt(i);
            if (view != null){
                if (firstVisibleViewId != 0){//最后一个子布局中指定id的view可见，其余子布局中的该view渐隐
                    if (i == count - 1){
                        view.findViewById(firstVisibleViewId).setVisibility(View.VISIBLE);
                    }else{
                        View firstVisibleView = view.findViewById(firstVisibleViewId);
                        ObjectAnimator.ofPropertyValuesHolder(firstVisibleView, PropertyValuesHolder.ofFloat("alpha",
                                firstVisibleView.getAlpha(),0f)).setDuration(maxSpaceTime / 4).start();
                    }
                }
                int viewCount = (int) view.getTag(R.string.barrage_item_order_tag_key);
                alpha = (float) (1 - (viewCount - 1) * alphaOffset);
                // A child whose alpha is exactly 0 is left at 0 and not animated.
                if (view.getAlpha() != 0){
                    ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), alpha))
                            .setDuration(maxSpaceTime).start();
                }
            }
        }
    }

    /**
     * Appends nothing when the pool is empty, so ticks then only age and remove existing children.
     */
    private void addBarrageView() {
        View barrageView = getBarrage();
        if ( barrageView != null) {
            this.addView(barrageView);
        }
    }

    /**
     * Sets paused before unsubscribing and nulls the reference, so the next startTimer builds a
     * fresh chain with the current maxSpaceTime.
     */
    public void stopTimer(){
        paused = true;
        if (subscription != null){
            if (!subscription.isUnsubscribed()){
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    /***
     * 添加单个子布局
     *
     * @param view ： 子布局view
     */
    @Override
    public void addView(View view) {
        super.addView(view);
    }

    /**
     * 清理所有布局
     */
    public void clearChildren() {
        this.removeAllViews();
    }

    /**
     * 获取一个子布局实例
     *
     * @return ： 子布局view实例
     */
    private View getBarrage() {
        // Returns null when the pool is empty.
        View view = null;
        if (barragePool != null && barragePool.size() > 0){
            view = barragePool.get(barragePool.size() - 1);
            barragePool.remove(view);
        }
        return view;
    }

    /***
     * 回收子布局
     *
     * @param view ： 需要回收的子布局实例
     */
    public void recycleView(View view) {
        // When the pool is full, index 0, the oldest recycled view, is dropped and the call
        // retried. With 100 views and a limit of 100 this leaves 99, and then the view is added
        // for 100. The count tag is reset to 0 so the view starts its next run as new.
        if (barragePool.size() >= barragePoolMaxSize){
            barragePool.remove(0);
            recycleView(view);
        }else{
            view.setTag(R.string.barrage_item_order_tag_key, 0);
            barragePool.add(view);
        }
    }

    //********************************************** 内部私有函数 ********************************************//

    private void setupLayoutTransition(ViewGroup parent) {
        layoutTransition = new LayoutTransition();
        parent.setLayoutTransition(layoutTransition);
    }

    /**
     * The animators are built with this layout as target, but the transition runs them on the
     * child being added or removed. Each listener therefore reads the target at start to set that
     * child's pivot.
     */
    private void setupAnimations() {
        //新插入一个Item时的Animator
        ObjectAnimator appearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1f))
                .setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        // A pivot at the left edge and bottom makes the 0-to-1 scale grow a new child out of its
        // bottom-left corner.
        appearingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                View target = (View) ((ObjectAnimator) animator).getTarget();
                target.setPivotX(0);
                target.setPivotY(target.getHeight());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);

        //移除一个Item时的Animator
        ObjectAnimator disAppearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0.4f, 0f))
                .setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        // Removed children fade from 0.4 to 0 with the pivot set to their top-left corner.
        disAppearingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                View target = (View) ((ObjectAnimator) animator).getTarget();
                target.setPivotX(0);
                target.setPivotY(0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disAppearingAnimator);
    }
}
