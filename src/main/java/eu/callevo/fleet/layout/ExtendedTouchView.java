package eu.callevo.fleet.layout;

import android.content.Context;
import android.view.View;

import eu.callevo.fleet.android.NoProguard;

/**
 * A View that is able to extend its touch bounds beyond the view's own
 * bounds.
 */
public final class ExtendedTouchView
    extends View
    implements ExtendedTouchArea {
  /**
   * The extended touch area on the top of the view.
   */
  private int extendedTouchAreaTop;

  @Override
  public final int getExtendedTouchAreaTop() {
    return this.extendedTouchAreaTop;
  }

  @Override
  public final void setExtendedTouchAreaTop(int value) {
    this.extendedTouchAreaTop = value;
  }

  /**
   * The extended touch area on the right of the view.
   */
  private int extendedTouchAreaRight;

  @Override
  public final int getExtendedTouchAreaRight() {
    return this.extendedTouchAreaRight;
  }

  @Override
  public final void setExtendedTouchAreaRight(int value) {
    this.extendedTouchAreaRight = value;
  }

  /**
   * The extended touch area on the bottom of the view.
   */
  private int extendedTouchAreaBottom;

  @Override
  public final int getExtendedTouchAreaBottom() {
    return this.extendedTouchAreaBottom;
  }

  @Override
  public final void setExtendedTouchAreaBottom(int value) {
    this.extendedTouchAreaBottom = value;
  }

  /**
   * The extended touch area on the left of the view.
   */
  private int extendedTouchAreaLeft;

  @Override
  public final int getExtendedTouchAreaLeft() {
    return this.extendedTouchAreaLeft;
  }

  @Override
  public final void setExtendedTouchAreaLeft(int value) {
    this.extendedTouchAreaLeft = value;
  }

  @Override
  @NoProguard
  public final boolean pointInView(float px, float py, float slop) {
    return ExtendedTouchAreaHelper.pointInView(this, px, py, slop);
  }

  @Override
  @NoProguard
  public final boolean pointInView(float px, float py) {
    return ExtendedTouchAreaHelper.pointInView(this, px, py);
  }

  public ExtendedTouchView(Context context) {
    super(context);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    ExtendedTouchAreaKt.warnIfParentUnsupported(this);
  }
}
