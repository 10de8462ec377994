/*
 * Scroll view with a pull-down stretch. When the content is at the top and the finger drags down,
 * it grows either the header view set by setHeaderView or a zero-height spacer it inserts above
 * its content, then animates that view back on release. With a header, a pull past 3.5 times the
 * header's resting height calls OpenViewListener, sets opening and blocks the snap-back.
 * animateHeight clears open and opening once the header finishes returning.
 */
package com.torvofen.app.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 特殊的ScrollView，内部支持将某个词条View自定义拖动下拉
 */

public class SpecialScrollView extends ScrollView {

  private float lastY;
  private View headerView;
  private int headerHeight;
  private View spacer;
  private ViewGroup scrollContent;
  OpenViewListener openListener;
  private boolean open;
  private boolean opening;

  public SpecialScrollView(Context context) {
    this(context, null);
    this.requestDisallowInterceptTouchEvent(true);
  }

  public SpecialScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    this.requestDisallowInterceptTouchEvent(true);
  }

  public SpecialScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.requestDisallowInterceptTouchEvent(true);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initContainer();
  }

  /**
   * Requires exactly one child, and that child must be a ViewGroup. The spacer goes at index 0 so
   * that, when there is no header, it sits above the content and pushes it down.
   */
  private void initContainer() {
    if (getChildCount() != 1) {
      throw new RuntimeException("ScrollView只能有一个子布局");
    }
    scrollContent = (ViewGroup) getChildAt(0);
    spacer = new LinearLayout(getContext());
    ViewGroup.LayoutParams spaceParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    spacer.setLayoutParams(spaceParam);
    scrollContent.addView(spacer, 0);
  }

  public void setOpen(boolean open) {
    this.open = open;
  }

  public void setOpening(boolean opening) {
    this.opening = opening;
  }

  /**
   * 设置下拉头布局
   */
  public void setHeaderView(View headerView) {
    if (headerView != null) {
      this.headerView = headerView;
      // The resting height is read from the layout params, so the header needs a fixed pixel
      // height; wrap_content or match_parent give negative constants.
      headerHeight = headerView.getLayoutParams().height;
    }
  }

  /**
   * 下拉至多高打开的listen
   */
  public void setOpenViewListener(OpenViewListener listener) {
    openListener = listener;
  }

  public interface OpenViewListener {
    void onOpen(final View header);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {

    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        //手指点下的y
        lastY = ev.getRawY();
        Log.e("SpecialScrollView","downY:" + lastY);
        break;
      case MotionEvent.ACTION_MOVE:
        //如果手指放在上面
        if (lastY != 0) {
          float tempY = ev.getRawY();
          Log.e("SpecialScrollView","tempY:" + tempY);
          float delatY = tempY - lastY;
          Log.e("SpecialScrollView","delatY:" + delatY);
          lastY = tempY;
          float scrollY = getScrollY();
          //数值应该越大越接近于底部，0是顶部
          float measuredHeight = scrollContent.getMeasuredHeight();
          float height = getHeight();
          float scrollYMax = measuredHeight - height;
          //首先应该判断的是下拉到头
          if (scrollY == 0 && delatY > 0f) {
            //不直接使用Y轴距离，使用距离除以3.5进行滑动，有一点粘滞感
            int afterHeight = (int) (delatY / 3.5f);
            if (headerView != null) {
              afterHeight = calculateHeight(headerView, afterHeight);
              // Example: with a resting height of 100, the header opens once the new height
              // exceeds 350. open must be false, so setOpen(true) suppresses further calls, and on
              // the opening move the header height is left unchanged.
              if (afterHeight > headerHeight*3.5f && openListener != null && open == false) {
                //headerView高度超过指定值时，调用opening处理
                opening = true;
                openListener.onOpen(headerView);
              } else {
                setViewHeight(headerView, afterHeight);
              }
            } else {
              afterHeight = calculateHeight(spacer, afterHeight);
              Log.e("SpecialScrollView","afterHeight:" + afterHeight);
              setViewHeight(spacer, afterHeight);
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        //回弹
        if (headerView != null && headerView.getHeight() > headerHeight && opening == false) {
          // A header taller than its resting height springs back unless opening is set; otherwise
          // the spacer returns to 0 if stretched.
          animateHeight(headerView, headerView.getHeight(), headerHeight);
        } else {
          if (spacer.getHeight() > 0) {
            animateHeight(spacer, spacer.getHeight(), 0);
          }
        }
        break;
      default:
        break;
    }
    // ScrollView still handles every event, so the content scrolls normally alongside the stretch.
    return super.onTouchEvent(ev);
  }

  /**
   * 动画式设置高度
   */
  public void animateHeight(final View view, final int from, final int to) {
    // Each frame writes the value into the layout params. When the header reaches to, open and
    // opening are reset so a later pull can open again.
    ValueAnimator animator = ValueAnimator.ofInt(from, to);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        view.getLayoutParams().height = value;
        view.setLayoutParams(view.getLayoutParams());
        if (view == headerView) {
          if (value == to) {
            open = false;
            opening = false;
          }
        }
      }
    });
    animator.start();
    animator.setDuration(300);
  }

  public int calculateHeight(final View view, int toAdd) {
    // Adds to the layout-param height, not the measured height, so each move builds on the last
    // value set.
    int afterHeight = view.getLayoutParams().height + toAdd;
    return afterHeight;
  }

  public void setViewHeight(final View view, int height) {
    view.getLayoutParams().height = height;
    view.setLayoutParams(view.getLayoutParams());
  }
}
