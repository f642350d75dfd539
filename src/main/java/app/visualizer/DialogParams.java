/*
 * Builds and runs the shader program that draws the visualizer from the level texture. The
 * constructor reads vertex and fragment sources from raw resources, compiles them with ShaderUtils
 * and links them; program stays 0 when a shader or the program cannot be created. Each draw binds
 * the program and sets uniforms for the viewport size, seconds since startTime, frameCount, the
 * texture on unit 0 and its size. It then points vPosition and vTexCoord at the shared RenderState
 * buffers and draws four vertices.
 */
package app.visualizer;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import welrerio.smartapp.R;

public class DialogParams extends RenderState {
    public int program;
    public int textureId;
    public int textureWidth;

    public DialogParams(Context context, int textureId, int textureWidth) {
        String vertexSource = ShaderUtils.readRawResource(context, R.raw.vertext);
        String fragmentSource = ShaderUtils.readRawResource(context, R.raw.sa2_wave);
        int vertexShader = ShaderUtils.loadShader(35633, vertexSource);
        // The fragment shader is compiled only after the vertex shader succeeds; 0 marks a failed
        // shader.
        int fragmentShader = vertexShader != 0 ? ShaderUtils.loadShader(35632, fragmentSource) : 0;
        this.program = 0;
        if (!(vertexShader == 0 || fragmentShader == 0)) {
            int glCreateProgram = GLES20.glCreateProgram();
            this.program = glCreateProgram;
            if (glCreateProgram != 0) {
                GLES20.glAttachShader(glCreateProgram, vertexShader);
                GLES20.glAttachShader(this.program, fragmentShader);
                GLES20.glLinkProgram(this.program);
            }
        }
        this.textureId = textureId;
        this.textureWidth = textureWidth;
    }

    @Override
    public void draw(int width, int height) {
        int program = this.program;
        int[] resolution = {width, height};
        int[] channelTextures = {this.textureId};
        // The channel size is textureWidth by 2, matching the two-row level texture.
        int[][] channelSizes = {new int[]{this.textureWidth, 2}};
        FloatBuffer vertices = RenderState.vertexBuffer;
        FloatBuffer texCoords = RenderState.texCoordBuffer;
        GLES20.glUseProgram(program);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "iResolution"), 1, FloatBuffer.wrap(new float[]{(float) resolution[0], (float) resolution[1], 1.0f}));
        // Example: 1500 ms after attach gives iTime 1.5.
        float time = ((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "iFrame"), this.frameCount);
        int glGetAttribLocation = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(glGetAttribLocation);
        // Two floats per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(glGetAttribLocation, 2, 5126, false, 8, vertices);
        int glGetAttribLocation2 = GLES20.glGetAttribLocation(program, "vTexCoord");
        GLES20.glEnableVertexAttribArray(glGetAttribLocation2);
        GLES20.glVertexAttribPointer(glGetAttribLocation2, 2, 5126, false, 8, texCoords);
        // Written for one channel: channel n uses texture unit n, and its sampler uniform gets the
        // unit number.
        for (int channel = 0; channel < 1; channel++) {
            int glGetUniformLocation = GLES20.glGetUniformLocation(program, "iChannel" + channel);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + channel);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, channelTextures[channel]);
            GLES20.glUniform1i(glGetUniformLocation, channel);
        }
        float[] channelResolution = new float[3];
        // Packs (width, height, 1) per channel, e.g. textureWidth 64 gives (64, 2, 1).
        for (int channel = 0; channel < 1; channel++) {
            int offset = channel * 3;
            channelResolution[offset] = (float) channelSizes[channel][0];
            channelResolution[offset + 1] = (float) channelSizes[channel][1];
            channelResolution[offset + 2] = 1.0f;
        }
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "iChannelResolution"), 1, FloatBuffer.wrap(channelResolution));
        GLES20.glDrawArrays(5, 0, 4);
    }
}
