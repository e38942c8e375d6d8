// Stand-in for the valuesfeng Picker library's GlideEngine (io.valuesfeng.picker.engine), which can't be
// had here: the library's thumbnails were drawn with it; the system picker used instead draws its own.
package io.valuesfeng.picker.engine;

public class GlideEngine {
}
