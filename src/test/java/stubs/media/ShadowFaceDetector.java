package stubs.media;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the platform face detector's native engine (libFFTEm), which the JVM host lacks: FaceDetector's own
 * code runs and asks it for the faces in a frame. A face is a skin-coloured region (the common RGB skin rule) of some
 * size that encloses spots darker than its skin where a face has its features: two side by side in its upper half
 * (the eyes) and one below them near the middle (the mouth). Each is told with the point between the eyes, their
 * distance and the share of its box the region fills. A blank or uniform frame has none. Listed in
 * robolectric.properties.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    /** Per face: x and y between the eyes, eye distance, confidence. */
    private final List<float[]> faces = new ArrayList<>();

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        faces.clear();
        int step = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 64);
        int w = bitmap.getWidth() / step, h = bitmap.getHeight() / step;
        int[] luma = new int[w * h];
        boolean[] skin = new boolean[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int c = bitmap.getPixel(x * step, y * step), r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            luma[y * w + x] = (299 * r + 587 * g + 114 * b) / 1000;
            skin[y * w + x] = r > 95 && g > 40 && b > 20 && r - Math.min(g, b) > 15 && r - g > 15 && r > b;
        }
        for (int[] region : regions(skin, w, 0, 0, w, h)) {
            int x0 = region[3], y0 = region[4], x1 = region[5] + 1, y1 = region[6] + 1, bw = x1 - x0, bh = y1 - y0;
            if (region[0] < w * h / 50) continue;
            long skinLuma = 0, skinCells = 0;
            for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) {
                if (skin[y * w + x]) {
                    skinLuma += luma[y * w + x];
                    skinCells++;
                }
            }
            skinLuma /= skinCells;
            boolean[] dark = new boolean[w * h];
            for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) dark[y * w + x] = !skin[y * w + x] && luma[y * w + x] < skinLuma * 6 / 10;
            float middle = (x0 + x1) / 2f;
            float[] left = null, right = null, mouth = null;
            for (int[] spot : regions(dark, w, x0, y0, x1, y1)) {
                // A dark area open to the box's edge is the ground around the face, not a feature in it.
                if (spot[3] == x0 || spot[4] == y0 || spot[5] == x1 - 1 || spot[6] == y1 - 1) continue;
                float[] at = {(float) spot[1] / spot[0], (float) spot[2] / spot[0]};
                if (at[1] < y0 + bh / 2f) {
                    if (at[0] < middle) left = at; else right = at;
                } else if (at[1] > y0 + bh * 0.6f && Math.abs(at[0] - middle) < bw / 4f) {
                    mouth = at;
                }
            }
            if (left == null || right == null || mouth == null || Math.abs(left[1] - right[1]) > bh / 8f) continue;
            faces.add(new float[] {(left[0] + right[0]) / 2 * step, (left[1] + right[1]) / 2 * step,
                (right[0] - left[0]) * step, (float) region[0] / (bw * bh)});
        }
        return faces.size();
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) {
        float[] found = faces.get(i);
        ReflectionHelpers.setField(face, "mMidPointX", found[0]);
        ReflectionHelpers.setField(face, "mMidPointY", found[1]);
        ReflectionHelpers.setField(face, "mEyesDist", found[2]);
        ReflectionHelpers.setField(face, "mConfidence", found[3]);
    }

    /** The 4-connected regions of marked cells in [x0, x1) x [y0, y1): cells, sum of x, sum of y, min x, min y, max x, max y. */
    private static List<int[]> regions(boolean[] marked, int w, int x0, int y0, int x1, int y1) {
        List<int[]> found = new ArrayList<>();
        boolean[] seen = new boolean[marked.length];
        int[] stack = new int[marked.length];
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) {
            if (!marked[y * w + x] || seen[y * w + x]) continue;
            int[] region = {0, 0, 0, x, y, x, y};
            int top = 0;
            stack[top++] = y * w + x;
            seen[y * w + x] = true;
            while (top > 0) {
                int i = stack[--top], cx = i % w, cy = i / w;
                region[0]++;
                region[1] += cx;
                region[2] += cy;
                region[3] = Math.min(region[3], cx);
                region[4] = Math.min(region[4], cy);
                region[5] = Math.max(region[5], cx);
                region[6] = Math.max(region[6], cy);
                for (int n : new int[] {cx > x0 ? i - 1 : -1, cx < x1 - 1 ? i + 1 : -1, cy > y0 ? i - w : -1, cy < y1 - 1 ? i + w : -1}) {
                    if (n >= 0 && marked[n] && !seen[n]) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            found.add(region);
        }
        return found;
    }
}
