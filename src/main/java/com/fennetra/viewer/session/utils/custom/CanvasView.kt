package com.fennetra.viewer.session.utils.custom

import android.content.Context
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.fennetra.viewer.session.utils.FrameReader
import com.fennetra.viewer.session.utils.FrameworkOpenHelper
import com.fennetra.viewer.session.utils.RemoteFtRunnable
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionActivityTask
import com.fennetra.viewer.session.view.activity.ViewPositionRunnable
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

open class CanvasView : GLSurfaceView {
    lateinit var frameRenderer: FrameworkOpenHelper
    lateinit var mediaCodecRenderer: RemoteFtRunnable
    var frameWidth: Int = 0
    var frameHeight: Int = 0
    var cursorX: Int = 0
    var cursorY: Int = 0
    var baseScaleX: Float = 0f
    var baseScaleY: Float = 0f
    var frameToViewRatio: Float = 0f
    var zoomScale: Float = 0f
    var maxZoomScale: Float = 0f
    var viewToFrameRatio: Float = 0f
    var viewWidth : Int = 0
    var viewHeight : Int = 0
    var atDefaultZoom : Boolean = false
    var followCursor = false
    lateinit var activity : SessionActivity
    var panOffsetX = 0f
    var panOffsetY = 0f
    var normalizedCursorX = 0f
    var normalizedCursorY = 0f
    var lastOrientation = 0

    fun updateLayout() {
        val sessionActivity = activity
        val width = viewWidth
        val height = viewHeight
        if (!sessionActivity.isInPictureInPictureMode) {
            sessionActivity.canvasWidth = width
            ViewerUtils.updateWindowLayout(sessionActivity)
            SessionActivity.screenWidth = sessionActivity.resources.displayMetrics.widthPixels
            SessionActivity.screenHeight = sessionActivity.resources.displayMetrics.heightPixels
            sessionActivity.runOnUiThread(SessionActivityTask(20, sessionActivity))
            // The arrow layout split is a fifth of the canvas, so a 1080 px width stores 216.
            AppUtils.putIntPref(width / 5, "arrowLayoutSplitX")
            AppUtils.putIntPref(height / 5, "arrowLayoutSplitY")
        }
        val oldRatio = frameToViewRatio
        val oldZoom = zoomScale
        baseScaleX = 1.0f
        baseScaleY = 1.0f
        zoomScale = 1.0f
        val frameAspect = frameWidth.toFloat() / frameHeight.toFloat()
        val viewAspect = viewWidth.toFloat() / viewHeight.toFloat()
        if (frameAspect > viewAspect) {
            // Letterboxing keeps the frame's aspect. A 1920x1080 frame in a 1080x1920 view gives
            // baseScaleY of about 0.316 and frameToViewRatio of about 1.78.
            baseScaleY = viewAspect / frameAspect // Only scale down vertically
            frameToViewRatio = frameWidth.toFloat() / viewWidth.toFloat()
            viewToFrameRatio = viewWidth.toFloat() / frameWidth.toFloat()
        } else {
            baseScaleX = frameAspect / viewAspect // Only scale down horizontally
            frameToViewRatio = frameHeight.toFloat() / viewHeight.toFloat()
            viewToFrameRatio = viewHeight.toFloat() / frameHeight.toFloat()
        }
        val orientation = resources.configuration.orientation
        // Caps magnification at 6 view pixels per frame pixel, because zoomScale *
        // viewToFrameRatio may not exceed 6.
        maxZoomScale = 6.0f / viewToFrameRatio

        // Zoom stays at 1 in picture-in-picture and in multi-window mode on ARC devices
        if (!activity.isInPictureInPictureMode) {
            var inMultiWindow = false
            // Multi-window is only queried on ARC devices. A failure there counts as not
            // multi-window.
            if (ViewerUtils.isArcDevice(context)) {
                try {
                    inMultiWindow = activity.isInMultiWindowMode
                } catch (e: Exception) {
                    // Treated as not being in multi-window mode
                }
            }
            if (!inMultiWindow) {
                // After an orientation change, a view that was at default zoom goes back to
                // fitting.
                zoomScale = if (lastOrientation != orientation && atDefaultZoom) {
                    1.0f
                } else {
                    (frameToViewRatio / oldRatio) * oldZoom
                }
                if (zoomScale <= 1.0f) {
                    zoomScale = 1.0f
                } else if (zoomScale > maxZoomScale) {
                    zoomScale = maxZoomScale
                }
            }
        }

        atDefaultZoom = zoomScale == 1.0f
        lastOrientation = orientation
        normalizedCursorX = cursorX.toFloat() / frameToViewRatio
        normalizedCursorY = cursorY.toFloat() / frameToViewRatio
        activity.also {
            it.isZoomed = zoomScale > 1.0f
            it.runOnUiThread { it.updateZoomLayoutVisibility() }
        }
        clampPan()
        updateCursorPosition()
        requestRender()
    }

    fun offsetEventLocation(motionEvent: MotionEvent) {
        // Shifts the event up by the view's top, so coordinates are relative to this view.
        motionEvent.offsetLocation(0.0f, (top * -1).toFloat())
        motionEvent.setLocation(motionEvent.x, motionEvent.y)
    }

    fun updateCursorPosition() {
        val scaledWidth: Float = baseScaleX * zoomScale
        val scaledHeight: Float = baseScaleY * zoomScale
        var offsetY = 0
        val offsetX: Int
        val shiftX: Int
        if (scaledWidth < 1.0f) {
            // When the image is narrower than the view it is centred. With scaledWidth 0.5 on a
            // 1000 px view, offsetX is 250.
            offsetX = ((viewWidth - viewWidth * scaledWidth) * 0.5).toInt()
            shiftX = 0
        } else {
            // This is the image width in view pixels hidden left of the view. With scaledWidth 2
            // and pan 0 it is half the view width. At panOffsetX = scaledWidth - 1 it is 0 and the
            // left edge shows.
            shiftX = ((scaledWidth - 1.0f - panOffsetX) * 0.5 * viewWidth).toInt()
            offsetX = 0
        }
        val cursorViewX = cursorX.toFloat() / frameToViewRatio * zoomScale + offsetX - shiftX
        val shiftY: Int
        if (scaledHeight < 1.0f) {
            offsetY = ((viewHeight - viewHeight * scaledHeight) * 0.5).toInt()
            shiftY = 0
        } else {
            // panOffsetY enters with the opposite sign to panOffsetX. At panOffsetY =
            // -(scaledHeight - 1) shiftY is 0 and the top edge shows.
            shiftY = ((scaledHeight - 1.0f - -panOffsetY) * 0.5 * viewHeight).toInt()
        }
        val cursorViewY = cursorY.toFloat() / frameToViewRatio * zoomScale + offsetY - shiftY
        if (activity.remoteCursor != null) {
            val socket = SessionSocketManager.instance
            activity.runOnUiThread(
                ViewPositionRunnable(
                    activity,
                    cursorViewX - socket.cursorHotX * socket.scaleFactor,
                    cursorViewY - socket.cursorHotY * socket.scaleFactor
                )
            )
        }
    }

    fun clampPan() {
        val scaledWidth: Float = baseScaleX * zoomScale
        val scaledHeight: Float = baseScaleY * zoomScale
        if (scaledHeight <= 1.0f) {
            panOffsetY = 0.0f
        } else {
            val maxPanY = scaledHeight - 1.0f
            val minPanY = -maxPanY
            // Pan is chosen so the cursor lands mid-view, then clamped. Since shiftY becomes
            // normalizedCursorY * zoomScale - viewHeight / 2, the cursor's view Y is viewHeight /
            // 2 before clamping.
            val panY = ((normalizedCursorY / (viewHeight.toFloat() * 0.5f)) * zoomScale) - scaledHeight
            panOffsetY = panY
            if (panY < minPanY) {
                panOffsetY = minPanY
            } else if (panY > maxPanY) {
                panOffsetY = maxPanY
            }
        }
        if (scaledWidth <= 1.0f) {
            panOffsetX = 0.0f
        } else {
            val maxPanX = scaledWidth - 1.0f
            val minPanX = -maxPanX
            // X uses the mirrored form because panOffsetX enters shiftX with the opposite sign to
            // panOffsetY. The unclamped result puts the cursor at viewWidth / 2.
            val panX = scaledWidth - ((normalizedCursorX / (viewWidth.toFloat() * 0.5f)) * zoomScale)
            panOffsetX = panX
            if (panX < minPanX) {
                panOffsetX = minPanX
            } else if (panX > maxPanX) {
                panOffsetX = maxPanX
            }
        }
        requestRender()
        updateCursorPosition()
    }

    /**
     * Inverse of updateCursorPosition, from view pixels to frame pixels. The result is clamped to
     * 0..frameWidth-1 and 0..frameHeight-1.
     */
    fun mapToFrame(touchX: Int, touchY: Int): IntArray {
        val scaledWidth: Float = baseScaleX * zoomScale
        val offsetX: Int
        val shiftX: Int
        if (scaledWidth < 1.0f) {
            offsetX = ((viewWidth - viewWidth * scaledWidth) * 0.5).toInt()
            shiftX = 0
        } else {
            shiftX = ((scaledWidth - 1.0f - panOffsetX) * 0.5 * viewWidth).toInt()
            offsetX = 0
        }
        val mappedX = ((touchX + shiftX - offsetX).toFloat() * frameToViewRatio / this.zoomScale).toInt()

        val frameX = if (mappedX < 0) 0 else if (mappedX >= this.frameWidth) this.frameWidth - 1 else mappedX
        val scaledHeight: Float = baseScaleY * zoomScale
        val offsetY: Int
        val shiftY: Int
        if (scaledHeight < 1.0f) {
            offsetY = ((viewHeight - viewHeight * scaledHeight) * 0.5).toInt()
            shiftY = 0
        } else {
            shiftY = ((scaledHeight - 1.0f - -panOffsetY) * 0.5 * viewHeight).toInt()
            offsetY = 0
        }
        val mappedY = ((touchY + shiftY - offsetY) * frameToViewRatio / this.zoomScale).toInt()

        val frameY = if (mappedY < 0) 0 else if (mappedY >= this.frameHeight) this.frameHeight - 1 else mappedY
        return intArrayOf(frameX, frameY)
    }

    fun initialize() {
        activity = context as SessionActivity
        isFocusable = true
        isFocusableInTouchMode = true
        // This must come before setRenderer, and setRenderer must come before renderMode is set.
        // GLSurfaceView throws or fails otherwise.
        setEGLContextClientVersion(2)
        SessionSocketManager.instance.also {
            ViewerUtils.logDebug("initializing canvas, isMediaCodec: ${it.firstConnect}", "CanvasView")
            // Only one renderer is created, so only one of the lateinit renderer fields is ever
            // set here.
            if (it.firstConnect){
                mediaCodecRenderer = RemoteFtRunnable(this)
                setRenderer(mediaCodecRenderer)
            } else {
                frameRenderer = FrameworkOpenHelper(this)
                setRenderer(frameRenderer)
                setFrameSize(FrameReader.getInstance().frameWidth, FrameReader.getInstance().frameHeight, preserveZoom = false, resetZoom =  false)
            }
        }

        renderMode = if (ViewerUtils.isArcDevice(context)) {
            GLSurfaceView.RENDERMODE_CONTINUOUSLY
        } else {
            GLSurfaceView.RENDERMODE_WHEN_DIRTY
        }
    }

    fun setFrameSize(frameWidth: Int, frameHeight: Int, preserveZoom: Boolean, resetZoom: Boolean) {
        this.frameWidth = frameWidth
        this.frameHeight = frameHeight
        val oldRatio = frameToViewRatio
        val oldZoom = zoomScale
        baseScaleX = 1.0f
        baseScaleY = 1.0f
        zoomScale = 1.0f
        cursorX = 0
        cursorY = 0
        panOffsetX = 0.0f
        panOffsetY = 0.0f
        normalizedCursorX = 0.0f
        normalizedCursorY = 0.0f
        val frameAspect = frameWidth.toFloat() / frameHeight.toFloat()
        // Before the first layout the view size is still 0, so the activity's canvas size stands
        // in.
        if (viewWidth == 0 && viewHeight == 0){
            viewWidth = activity.canvasWidth
            viewHeight = activity.canvasHeight
        }
        val viewAspect = viewWidth.toFloat() / viewHeight.toFloat()
        if (frameAspect > viewAspect) {
            baseScaleY = viewAspect / frameAspect // Only scale down vertically
            frameToViewRatio = frameWidth.toFloat() / viewWidth.toFloat()
            viewToFrameRatio = viewWidth.toFloat() / frameWidth.toFloat()
        } else {
            baseScaleX = frameAspect / viewAspect // Only scale down horizontally
            frameToViewRatio = frameHeight.toFloat() / viewHeight.toFloat()
            viewToFrameRatio = viewHeight.toFloat() / frameHeight.toFloat()
        }
        maxZoomScale = 6.0f / viewToFrameRatio
        // This uses zoom 1. The call at the end repeats it with the final zoom.
        updateCursorPosition()

        if (resetZoom) {
            // atDefaultZoom is forced on so the preserveZoom branch below yields zoom 1.
            zoomScale = 0.0f
            atDefaultZoom = true
        }

        lastOrientation = resources.configuration.orientation

        if (preserveZoom) {
            zoomScale = if (atDefaultZoom) {
                1.0f
            } else {
                (frameToViewRatio / oldRatio) * oldZoom
            }
            if (zoomScale <= 1.0f) {
                zoomScale = 1.0f
            } else if (zoomScale > maxZoomScale) {
                zoomScale = maxZoomScale
            }
        } else if (!activity.fitToScreen && !ViewerUtils.isMobileOs(activity.remoteOs) && lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the frame height fills the view height. The pan is set to its maximum
            // so the left edge shows. For 1920x1080 in 1080x1920 this gives zoom of about 3.16 and
            // pan of about 2.16.
            zoomScale = 1.0f / baseScaleY
            panOffsetX = (zoomScale * baseScaleX) - 1.0f
        }

        atDefaultZoom = zoomScale == 1.0f

         activity.also {
            it.isZoomed = zoomScale > 1.0f
            it.runOnUiThread { it.updateZoomLayoutVisibility() }
        }
        updateCursorPosition()
    }


    /**
     * This throws if the frame-reader renderer was chosen, since mediaCodecRenderer then stays
     * uninitialized.
     */
    fun getSurfaceTexture(): SurfaceTexture? = mediaCodecRenderer.surfaceTexture

    fun handleTouch(event: MotionEvent, f4Right: Boolean, mouseAction: Boolean) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val action = event.action
        event.metaState

        // State 0 goes out for every action except DOWN, and for MOVE when f4Right is set.
        val mouseState = when {
            action != MotionEvent.ACTION_DOWN && (!f4Right || action != MotionEvent.ACTION_MOVE) -> 0
            mouseAction -> 4
            else -> 1
        }

        try {
            // In absolute mode the touch coordinates are used as frame coordinates directly
            if (AppFlags.absoluteMouseMode && !ViewerUtils.isPasswordInputType(event.source)) {
                cursorX = x
                cursorY = y

                if (x < 0) cursorX = 0 else if (x >= frameWidth) cursorX = frameWidth - 1
                if (y < 0) cursorY = 0 else if (y >= frameHeight) cursorY = frameHeight - 1

                if (::activity.isInitialized) {
                    SessionSocketManager.instance.sendMouseEvent(cursorX, cursorY, mouseState)
                }

                normalizedCursorX = cursorX.toFloat() / frameToViewRatio
                normalizedCursorY = cursorY.toFloat() / frameToViewRatio
                clampPan()
            } else {
                val mappedPoint = mapToFrame(x, y)
                cursorX = mappedPoint[0]
                cursorY = mappedPoint[1]

                if (::activity.isInitialized) {
                    SessionSocketManager.instance.sendMouseEvent(cursorX, cursorY, mouseState)
                }

                if (followCursor) {
                    updateCursorPosition()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyPanDelta(deltaX: Float, deltaY: Float, factor: Double) {
        // The Y delta is negated, so Y pan moves opposite to X for the same sign of delta.
        panOffsetX = (deltaX * factor + this.panOffsetX).toFloat()
        panOffsetY = (-deltaY * factor + this.panOffsetY).toFloat()
        val scaledWidth: Float = baseScaleX * zoomScale
        val scaledHeight: Float = baseScaleY * zoomScale
        // Pan is zeroed on an axis that does not overflow the view. Otherwise it is clamped to
        // ±(scaled - 1).
        if (viewHeight.toFloat() * scaledHeight <= viewHeight.toFloat()) {
            panOffsetY = 0.0f
        } else {
            val maxPanY = scaledHeight - 1.0f
            if (panOffsetY > 0.0f && panOffsetY > maxPanY) {
                panOffsetY = maxPanY
            } else if (panOffsetY < 0.0f && panOffsetY < -maxPanY) {
                panOffsetY = -maxPanY
            }
        }
        if (viewWidth.toFloat() * scaledWidth <= viewWidth.toFloat()) {
            panOffsetX = 0.0f
        } else {
            val maxPanX = scaledWidth - 1.0f
            if (panOffsetX > 0.0f && panOffsetX > maxPanX) {
                panOffsetX = maxPanX
            } else if (panOffsetX < 0.0f && panOffsetX < -maxPanX) {
                panOffsetX = -maxPanX
            }
        }
        requestRender()
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        panOffsetX = 0.0f
        panOffsetY = 0.0f
        normalizedCursorX = 0.0f
        normalizedCursorY = 0.0f
        lastOrientation = 0
        initialize()
    }

    final override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        // Stops the keyboard opening a full-screen extract editor in landscape.
        editorInfo.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // With fullEditor false, committed text is delivered to this view as key events.
        return BaseInputConnection(this, false)
    }

    fun sendMouseState(mROUSE_RIGHT: Boolean) {
        // A selected left button takes precedence over a selected right button. The right flag
        // picks the other set of states.
        val mouseState = if (mROUSE_RIGHT) {
            if (activity.requireBinding().mouseControls.ivLeftMouseClick.isSelected) {
                9
            } else {
                if (activity.requireBinding().mouseControls.ivRightMouseClick.isSelected) {
                    12
                } else {
                    8
                }
            }
        } else if (activity.requireBinding().mouseControls.ivLeftMouseClick.isSelected) {
            17
        } else {
            if (activity.requireBinding().mouseControls.ivRightMouseClick.isSelected) {
                20
            } else {
                16
            }
        }
        SessionSocketManager.instance.sendMouseEvent(cursorX, cursorY, mouseState)
    }

    /**
     * This constructor skips initialize(), so activity and both renderers stay uninitialized. The
     * isInitialized checks in handleTouch cover that.
     */
    constructor(context: Context) : super(context)
}
