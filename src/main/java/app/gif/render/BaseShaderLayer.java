/*
 * A GlLayer that builds its program from the base vertex and fragment shader sources in resources,
 * clears to opaque black and ignores size changes. createProgram compiles both shaders, links
 * them, then reads the position, coordinate, matrix and texture locations into the inherited
 * handle fields.
 */
package app.gif.render;

import android.content.res.Resources;
import android.opengl.GLES20;

public class BaseShaderLayer extends GlLayer {
    public BaseShaderLayer(Resources resources) {
        super(resources);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        //do nothing
    }

    @Override
    public void clear() {
        // Alpha 1 makes the cleared background opaque; TransparentRenderer clears with alpha 0
        // instead.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    }

    @Override
    public void createProgram() {
        String vertexSource = readShaderSource(res,"shader/base_vertex.sh");
        String fragmentSource = readShaderSource(res,"shader/base_fragment.sh");
        // Stays 0 when either shader fails to load, program creation fails or linking fails, and
        // each nested check skips the later steps.
        int program = 0;
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader != 0) {
            int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (pixelShader != 0) {
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader);
                    GLES20.glAttachShader(program, pixelShader);
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // The info log is read before the program is deleted, since the name is no
                    // longer valid afterwards.
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        log(1, "Could not link program:" + GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                }
            }
        }
        // The handle lookups run on whatever program resulted, including 0 after a failure.
        this.program = program;
        positionHandle = GLES20.glGetAttribLocation(this.program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(this.program, "vCoord");
        matrixHandle = GLES20.glGetUniformLocation(this.program, "vMatrix");
        textureHandle = GLES20.glGetUniformLocation(this.program, "vTexture");
    }
}
