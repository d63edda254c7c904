package com.fennetra.viewer.session.utils

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.fennetra.viewer.session.utils.custom.CanvasView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** GL renderer for frames from FrameReader: draws the latest frame as a texture, zoomed and panned like the canvas. */
class FrameworkOpenHelper(private val canvas: CanvasView) : GLSurfaceView.Renderer {
    private var program = 0
    private var texture = 0
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GlQuad.buildProgram(GlQuad.FRAGMENT_2D)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        texture = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val reader = FrameReader.getInstance()
        val frame = reader.latestFrame ?: return
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, reader.frameWidth, reader.frameHeight, 0,
            GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame))
        GlQuad.draw(program, GLES20.GL_TEXTURE_2D, texture, quad, canvas)
    }
}

/** The textured quad both session renderers draw, scaled by the canvas zoom and pan. */
internal object GlQuad {
    private const val VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;" +
        "void main() { gl_Position = aPos; vTex = aTex; }"
    const val FRAGMENT_2D = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;" +
        "void main() { gl_FragColor = texture2D(uTex, vTex); }"
    const val FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n" +
        "precision mediump float; varying vec2 vTex; uniform samplerExternalOES uTex;" +
        "void main() { gl_FragColor = texture2D(uTex, vTex); }"

    fun buildProgram(fragment: String): Int {
        val vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX)
        val fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment)
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vs)
        GLES20.glAttachShader(program, fs)
        GLES20.glLinkProgram(program)
        return program
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    fun draw(program: Int, target: Int, texture: Int, quad: FloatBuffer, canvas: CanvasView) {
        val sx = (if (canvas.baseScaleX > 0f) canvas.baseScaleX else 1f) * (if (canvas.zoomScale > 0f) canvas.zoomScale else 1f)
        val sy = (if (canvas.baseScaleY > 0f) canvas.baseScaleY else 1f) * (if (canvas.zoomScale > 0f) canvas.zoomScale else 1f)
        val px = canvas.panOffsetX
        val py = canvas.panOffsetY
        quad.clear()
        quad.put(floatArrayOf(
            -sx + px, -sy + py, 0f, 1f,
            sx + px, -sy + py, 1f, 1f,
            -sx + px, sy + py, 0f, 0f,
            sx + px, sy + py, 1f, 0f))
        GLES20.glUseProgram(program)
        val pos = GLES20.glGetAttribLocation(program, "aPos")
        val tex = GLES20.glGetAttribLocation(program, "aTex")
        quad.position(0)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(pos)
        quad.position(2)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(tex)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(target, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
