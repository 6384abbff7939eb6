/*
 * Stand-in for the app's servers and the ID-photo cutting service (not the real backend):
 * the image work of the stand-in. Cuts a photo to a spec's pixel size, lightens it as a plain
 * stand-in for beautifying, draws a visible sample mark, lays copies out on a 6-inch print sheet,
 * and draws a simple picture of a resume.
 */
package stubs.server;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.imageio.ImageIO;

final class Imaging {
    /** A 6-inch print sheet at 300 dpi, landscape. */
    static final int SHEET_WIDTH = 1800;
    static final int SHEET_HEIGHT = 1200;
    /** Gap between copies on the sheet and at its edges. */
    static final int GAP = 20;

    /** Decodes base64 (a "data:...;base64," prefix is allowed) into an image; null when unreadable. */
    static BufferedImage decode(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return null;
        }
        String text = base64.trim();
        if (text.startsWith("data:") && text.indexOf(',') > 0) {
            text = text.substring(text.indexOf(',') + 1);
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(text);
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** Center-crops the image to the aspect of width:height and scales it to exactly that size. */
    static BufferedImage cropAndScale(BufferedImage src, int width, int height) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int cw = sw;
        int ch = sh;
        if ((long) sw * height > (long) sh * width) {
            cw = Math.max(1, (int) Math.round((double) sh * width / height));
        } else {
            ch = Math.max(1, (int) Math.round((double) sw * height / width));
        }
        int x = (sw - cw) / 2;
        int y = (sh - ch) / 2;
        BufferedImage out = blank(width, height);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(src, 0, 0, width, height, x, y, x + cw, y + ch, null);
        g.dispose();
        return out;
    }

    /**
     * Blends every pixel toward white by a factor proportional to the level (0..1; level 1 moves
     * each channel half way to white). Changes the image in place.
     */
    static void lighten(BufferedImage img, double level) {
        double f = Math.max(0, Math.min(1, level)) * 0.5;
        if (f <= 0) {
            return;
        }
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int r = toWhite((rgb >> 16) & 0xff, f);
                int g = toWhite((rgb >> 8) & 0xff, f);
                int b = toWhite(rgb & 0xff, f);
                img.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
    }

    private static int toWhite(int c, double f) {
        return (int) Math.round(c + (255 - c) * f);
    }

    /** A copy of the image crossed by semi-transparent diagonal lines (the "sample" mark). */
    static BufferedImage watermark(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        BufferedImage out = blank(w, h);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        g.setColor(new Color(120, 120, 120));
        g.setStroke(new BasicStroke(Math.max(2f, Math.min(w, h) / 60f)));
        int step = Math.max(20, Math.min(w, h) / 3);
        for (int x = -h; x < w + h; x += step) {
            g.drawLine(x, 0, x + h, h);
            g.drawLine(x, h, x + h, 0);
        }
        g.dispose();
        return out;
    }

    /**
     * A white 6-inch sheet (1800x1200) with as many copies of the photo as fit, GAP pixels apart,
     * centered. A photo too big for the sheet is scaled down to fit once.
     */
    static BufferedImage printSheet(BufferedImage photo) {
        BufferedImage copy = photo;
        int cols = fit(SHEET_WIDTH, copy.getWidth());
        int rows = fit(SHEET_HEIGHT, copy.getHeight());
        if (cols == 0 || rows == 0) {
            double scale = Math.min((SHEET_WIDTH - 2.0 * GAP) / copy.getWidth(),
                    (SHEET_HEIGHT - 2.0 * GAP) / copy.getHeight());
            int w = Math.max(1, (int) (copy.getWidth() * scale));
            int h = Math.max(1, (int) (copy.getHeight() * scale));
            copy = cropAndScale(photo, w, h);
            cols = 1;
            rows = 1;
        }
        int w = copy.getWidth();
        int h = copy.getHeight();
        int x0 = (SHEET_WIDTH - cols * w - (cols - 1) * GAP) / 2;
        int y0 = (SHEET_HEIGHT - rows * h - (rows - 1) * GAP) / 2;
        BufferedImage sheet = blank(SHEET_WIDTH, SHEET_HEIGHT);
        Graphics2D g = sheet.createGraphics();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                g.drawImage(copy, x0 + c * (w + GAP), y0 + r * (h + GAP), null);
            }
        }
        g.dispose();
        return sheet;
    }

    /** How many copies of the given size fit in the room, with gaps between and at both ends. */
    private static int fit(int room, int size) {
        return Math.max(0, (room - GAP) / (size + GAP));
    }

    /**
     * A plain picture of a resume: a white 600x848 page with a coloured header bar, a photo frame
     * and grey bars standing for text lines. Colour and line lengths follow the resume id.
     */
    static BufferedImage resumePicture(long id) {
        BufferedImage img = blank(600, 848);
        Graphics2D g = img.createGraphics();
        Color header = Color.getHSBColor((id * 0.13f) % 1f, 0.55f, 0.7f);
        g.setColor(header);
        g.fillRect(0, 0, 600, 140);
        g.setColor(new Color(215, 215, 215));
        g.fillRect(470, 20, 90, 110);
        for (int i = 0; i < 20; i++) {
            int y = 180 + i * 32;
            boolean title = i % 5 == 0;
            g.setColor(title ? header : new Color(190, 190, 190));
            g.fillRect(40, y, title ? 120 : 260 + (int) ((id * 37 + i * 53) % 250), title ? 18 : 10);
        }
        g.dispose();
        return img;
    }

    /** Encodes an image as "jpg" or "png". */
    static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(img, format, out)) {
                throw new IllegalStateException("no image writer for " + format);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A white RGB image. */
    private static BufferedImage blank(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }
}
