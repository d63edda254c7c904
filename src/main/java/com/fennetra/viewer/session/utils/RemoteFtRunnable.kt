package com.fennetra.viewer.session.utils

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.fennetra.viewer.session.utils.custom.CanvasView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * GL renderer for MediaCodec output: the decoder renders into surfaceTexture, whose external
 * texture is drawn zoomed and panned like the canvas.
 */
class RemoteFtRunnable(private val canvas: CanvasView) : GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    var surfaceTexture: SurfaceTexture? = null
    private var program = 0
    private var texture = 0
    @Volatile private var frameAvailable = false
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GlQuad.buildProgram(GlQuad.FRAGMENT_OES)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        texture = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        surfaceTexture = SurfaceTexture(texture).also { it.setOnFrameAvailableListener(this) }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (frameAvailable) {
            frameAvailable = false
            surfaceTexture?.updateTexImage()
        }
        GlQuad.draw(program, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, quad, canvas)
    }

    override fun onFrameAvailable(texture: SurfaceTexture?) {
        frameAvailable = true
        canvas.requestRender()
    }
}
