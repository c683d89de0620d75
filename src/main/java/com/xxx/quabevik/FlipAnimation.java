/*
 * Animates a 3D flip of a view. Each frame interpolates an angle between the start and end
 * degrees, rotates a Camera about Y or X, and pushes it along Z by a depth that grows or shrinks
 * with time. The camera's matrix is then shifted so the turn happens around the given pivot. The
 * Camera is created in initialize, so applyTransformation relies on the framework calling
 * initialize first.
 */
package com.xxx.quabevik;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation
{
  private final int axis;
  private Camera camera;
  private final float depth;
  private final float endDegrees;
  private final float pivotX;
  private final float pivotY;
  private final boolean reverse;
  private final float startDegrees;

  public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverseDepth, int rotationAxis)
  {
    this.startDegrees = fromDegrees;
    this.endDegrees = toDegrees;
    this.pivotX = centerX;
    this.pivotY = centerY;
    this.depth = depthZ;
    this.reverse = reverseDepth;
    this.axis = rotationAxis;
  }

  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    float fromDegrees = this.startDegrees;
    // E.g. from 0 to -90 at interpolatedTime 0.5 gives -45 degrees.
    float degrees = fromDegrees + (this.endDegrees - fromDegrees) * interpolatedTime;
    float centerX = this.pivotX;
    float centerY = this.pivotY;
    Camera currentCamera = this.camera;
    Matrix matrix = transformation.getMatrix();
    // The same Camera is reused every frame, so save and restore keep rotations from piling up
    // across frames.
    currentCamera.save();
    // With reverse false the Z offset falls from depth to 0 over the run; with reverse true it
    // rises from 0 to depth.
    currentCamera.translate(0.0F, 0.0F, this.reverse ? this.depth * interpolatedTime : this.depth * (1.0F - interpolatedTime));
    // axis 0 flips around Y, axis 1 around X
    switch (this.axis)
    {
    case 0:
      currentCamera.rotateY(degrees);
      break;
    case 1:
      currentCamera.rotateX(degrees);
      break;
    // Any other axis value applies no rotation, only the depth offset.
    default:
      break;
    }
    currentCamera.getMatrix(matrix);
    currentCamera.restore();
    // Moving the pivot to the origin before the camera transform and back afterwards turns the
    // view about (centerX, centerY) instead of its top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
