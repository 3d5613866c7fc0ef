/*
 * Turns payment data or free-text objects into one ESC/POS byte array per receipt. Each static
 * generator creates a fresh instance, whose constructor writes the printer reset. It then chains
 * private builders that append to one in-memory stream, and end() adds three line feeds and
 * returns the bytes. Builders that change alignment or style set them back to left and plain, so
 * the next builder starts from a known state. All non-cash layouts come from nonCash and differ
 * only in bank label and in whether a signature rasterized from SVG or a PIN line closes the
 * receipt.
 */
package com.prirerio.android.sdk.companion.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds one receipt as an ESC/POS data stream for a 58 mm printer (32 columns, 384 dots): text, alignment, bold and
 * double height, raster images (bank logo from assets, signature, free-text bitmaps), line feeds.
 */
public class CLReceiptUtility {
    /**
     * Character width of a line: used to wrap text, to pad label/value pairs and to size the
     * separator.
     */
    private static final int COLUMNS = 32;
    /**
     * Raster width in dots: wider bitmaps are scaled down to it and signature arrays are capped at
     * it.
     */
    private static final int DOTS = 384;
    /**
     * One byte per character; characters outside Latin-1 become the charset's replacement byte.
     */
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");
    /**
     * Thirty-two NUL characters turned into a row of thirty-two dashes.
     */
    private static final String LINE = new String(new char[COLUMNS]).replace('\0', '-');

    /**
     * Holds the whole receipt; an instance is built and drained for one receipt only.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private CLReceiptUtility() {
        // ESC @ resets the printer mode first, so bold, height or alignment left by an earlier job
        // cannot carry into this one.
        write(0x1B, '@');
    }

    public static byte[] genReceiptFreeText(ArrayList<CLPrintObject> printObjects) {
        CLReceiptUtility r = new CLReceiptUtility();
        for (CLPrintObject o : printObjects) {
            // Each object sets its own alignment; a null alignment means left.
            r.align(o.getAlign() == null ? CLPrintAlignEnum.LEFT : o.getAlign());
            // An IMAGE object without a bitmap reaches image(null), which prints nothing.
            if (o.getBitmap() != null || o.getFormat() == CLPrintEnum.IMAGE) {
                r.image(o.getBitmap());
            }
            if (o.getFreeText() != null) {
                // Only BOLD or DOUBLE_HEIGHT change the text style; any other format prints plain,
                // and the style is reset after each object.
                r.style(o.getFormat() == CLPrintEnum.BOLD, o.getFormat() == CLPrintEnum.DOUBLE_HEIGHT);
                r.text(CLMessageBuilder.formatting(o.getFreeText(), COLUMNS));
                r.style(false, false);
            }
        }
        return r.end();
    }

    public static byte[] genReceiptCash(CLPaymentResponse resp) {
        CLReceiptUtility r = new CLReceiptUtility();
        r.header(resp);
        // Cash receipts have no logo, terminal ids or card block.
        r.pair("TANGGAL", resp.getTransDate()).pair("JAM", resp.getTransTime()).pair("KASIR", resp.getUserName());
        r.center(true, "TUNAI");
        r.total(resp.getAmount());
        return r.end();
    }

    public static byte[] genReceiptDimo(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        CLReceiptUtility r = new CLReceiptUtility();
        // Logo first so it prints above the merchant name; this layout has no card lines and no
        // verification line.
        r.logo(context, logoFile).header(resp).ids(resp);
        r.center(true, isVoid ? "VOID DIMO PAY" : "DIMO PAY");
        r.total(resp.getAmount());
        return r.end();
    }

    public static byte[] genReceiptNonCash(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, false, "MANDIRI");
    }

    public static byte[] genReceiptNonCashMaybank(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, false, "MAYBANK");
    }

    public static byte[] genReceiptNonCashBNI(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, false, "BNI");
    }

    public static byte[] genReceiptNonCashWithSign(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, true, "MANDIRI");
    }

    public static byte[] genReceiptNonCashWithSignMaybank(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, true, "MAYBANK");
    }

    public static byte[] genReceiptNonCashWithSignBNI(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid) {
        return nonCash(context, logoFile, resp, isVoid, true, "BNI");
    }

    private static byte[] nonCash(Context context, String logoFile, CLPaymentResponse resp, boolean isVoid, boolean signed, String bank) {
        CLReceiptUtility r = new CLReceiptUtility();
        // The bank name sits between the merchant header and the terminal id block.
        r.logo(context, logoFile).header(resp).center(false, bank).ids(resp);
        r.center(true, isVoid ? "VOID" : "SALE");
        r.text(resp.getCardType()).text(resp.getCardNo()).text(resp.getCardHolderName());
        r.pair("APPR CODE", resp.getApprovalCode()).pair("REF NO", resp.getRefNo());
        r.total(resp.getAmount());
        if (signed) {
            // signature returns null for a missing or unsized SVG; image then prints nothing, but
            // the cardholder name is still printed.
            r.image(signature(resp.getSignature()));
            r.center(false, resp.getCardHolderName());
        } else {
            r.center(false, "PIN VERIFIED");
        }
        // Bank and merchant footers are optional and each is printed centered only when present.
        if (resp.getFooterReceiptBank() != null) r.center(false, resp.getFooterReceiptBank());
        if (resp.getFooterReceiptMerchant() != null) r.center(false, resp.getFooterReceiptMerchant());
        return r.end();
    }

    private CLReceiptUtility header(CLPaymentResponse resp) {
        CLMerchant m = resp.getMerchant();
        // Without a merchant only the separator line is printed.
        if (m != null) {
            // center skips null or empty values, so missing address lines leave no blank rows.
            center(true, m.getName());
            center(false, m.getAddressFirst());
            center(false, m.getAddressSecond());
            center(false, m.getCity());
        }
        return text(LINE);
    }

    private CLReceiptUtility ids(CLPaymentResponse resp) {
        return pair("TID", resp.getTid()).pair("MID", resp.getMid()).pair("TANGGAL", resp.getTransDate())
                .pair("JAM", resp.getTransTime()).pair("BATCH", resp.getBatchNo()).pair("TRACE NO", resp.getTraceNo())
                .text(LINE);
    }

    private CLReceiptUtility total(String amount) {
        text(LINE);
        // Bold and double height apply only to the TOTAL row, framed by two separator lines.
        style(true, true);
        pair("TOTAL", rupiah(amount));
        style(false, false);
        return text(LINE);
    }

    private CLReceiptUtility logo(Context context, String file) {
        // Any failure here, such as a missing asset, leaves the receipt without a logo; a null
        // decode result is skipped by image.
        try (InputStream in = context.getAssets().open(file)) {
            image(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // no logo asset: the receipt starts with the merchant name
        }
        return this;
    }

    private CLReceiptUtility center(boolean bold, String text) {
        // Nothing, not even alignment codes, is written for null or empty text.
        if (text == null || text.isEmpty()) return this;
        align(CLPrintAlignEnum.CENTER);
        style(bold, false);
        text(CLMessageBuilder.formatting(text, COLUMNS));
        style(false, false);
        return align(CLPrintAlignEnum.LEFT);
    }

    private CLReceiptUtility pair(String label, String value) {
        // A null value prints as a dash, so a missing field still shows its label.
        String v = value == null ? "-" : value;
        // When label and value lengths together reach 32, e.g. a 10-character label and a
        // 22-character value, they print on two lines.
        if (label.length() + v.length() >= COLUMNS) return text(label).text(v);
        // Passes the columns left for the label and the value length as strings; for value
        // "12345678" that is "24" and "8", together 32 columns.
        return text(CLMessageBuilder.paddingFormat(String.valueOf(COLUMNS - v.length()), label, String.valueOf(v.length()), v));
    }

    private CLReceiptUtility text(String text) {
        if (text == null) return this;
        // Each line gets its own LF; split drops trailing empty parts, so "A\n" prints one line,
        // while an empty string still prints one blank line.
        for (String line : text.split("\n")) {
            byte[] b = line.getBytes(CHARSET);
            out.write(b, 0, b.length);
            write(0x0A);
        }
        return this;
    }

    private CLReceiptUtility align(CLPrintAlignEnum align) {
        // ESC a n: 1 centers, 2 right-aligns, and anything else, including null, gives 0 for left.
        return write(0x1B, 'a', align == CLPrintAlignEnum.CENTER ? 1 : align == CLPrintAlignEnum.RIGHT ? 2 : 0);
    }

    private CLReceiptUtility style(boolean bold, boolean doubleHeight) {
        // ESC E n switches bold; GS ! n with 0x01 doubles character height and 0x00 returns to
        // normal size.
        return write(0x1B, 'E', bold ? 1 : 0).write(0x1D, '!', doubleHeight ? 0x01 : 0x00);
    }

    private CLReceiptUtility write(int... bytes) {
        // ByteArrayOutputStream keeps only the low 8 bits of each int.
        for (int b : bytes) out.write(b);
        return this;
    }

    private byte[] end() {
        write(0x0A, 0x0A, 0x0A);
        return out.toByteArray();
    }

    /** GS v 0 raster: one bit per dot, dark pixels printed; wider bitmaps are scaled down to the paper. */
    private void image(Bitmap bitmap) {
        if (bitmap == null) return;
        if (bitmap.getWidth() > DOTS) {
            // Height scales with width to keep proportions: 768x200 becomes 384x100, and Math.max
            // keeps at least one row, so 1000x1 gives 384x1 rather than 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, DOTS, Math.max(1, bitmap.getHeight() * DOTS / bitmap.getWidth()), false);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        boolean[][] dots = new boolean[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                // A dot prints only for alpha above 127 and mean RGB below 128: opaque 0xFF7F7F7F
                // prints, while opaque 0xFF808080 and any transparent pixel do not.
                dots[y][x] = (c >>> 24) > 127 && ((c >> 16 & 0xFF) + (c >> 8 & 0xFF) + (c & 0xFF)) / 3 < 128;
            }
        }
        image(dots);
    }

    private void image(boolean[][] dots) {
        if (dots == null || dots.length == 0) return;
        // Row width comes from the first row, rounded up to whole bytes: 384 dots give 48 bytes
        // and 100 dots give 13.
        int h = dots.length, bytesPerRow = (dots[0].length + 7) / 8;
        // ESC a 1 centers the image; GS v 0 with mode 0 is followed by bytes per row and row
        // count, low byte first, e.g. 48 as 0x30 0x00.
        write(0x1B, 'a', 1, 0x1D, 'v', '0', 0, bytesPerRow & 0xFF, bytesPerRow >> 8, h & 0xFF, h >> 8);
        for (boolean[] row : dots) {
            for (int i = 0; i < bytesPerRow; i++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = i * 8 + bit;
                    // The leftmost dot goes in the high bit; bits past the row width stay 0 as
                    // padding.
                    if (x < row.length && row[x]) b |= 0x80 >> bit;
                }
                out.write(b);
            }
        }
        write(0x0A);
        // Alignment returns to left after every image.
        align(CLPrintAlignEnum.LEFT);
    }

    /**
     * Only digits and dots are captured, so a unit such as "px" after the number is ignored.
     */
    private static final Pattern SIZE = Pattern.compile("(width|height)=\"([0-9.]+)");
    /**
     * Captures the third and fourth viewBox numbers, the view width and height; the origin is not
     * used.
     */
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox=\"[-0-9.]+[ ,]+[-0-9.]+[ ,]+([0-9.]+)[ ,]+([0-9.]+)");
    private static final Pattern PATH = Pattern.compile("\\sd=\"([^\"]*)\"");
    /**
     * A token is one command letter or one signed decimal number; a minus sign also splits
     * numbers, so "10-5" gives 10 and -5.
     */
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|-?[0-9]*\\.?[0-9]+");

    /** Rasterizes the polylines of an SVG signature (M/L and the end points of other commands) at its width/height. */
    static boolean[][] signature(String svg) {
        if (svg == null || svg.isEmpty()) return null;
        float width = 0, height = 0, vbW = 0, vbH = 0;
        // Sizes are read only from the text before the first '>'; with no '>' the substring is
        // empty and the method returns null below.
        Matcher m = SIZE.matcher(svg.substring(0, Math.max(0, svg.indexOf('>'))));
        while (m.find()) {
            if (m.group(1).equals("width")) width = Float.parseFloat(m.group(2));
            else height = Float.parseFloat(m.group(2));
        }
        Matcher vb = VIEW_BOX.matcher(svg);
        if (vb.find()) {
            vbW = Float.parseFloat(vb.group(1));
            vbH = Float.parseFloat(vb.group(2));
        }
        if (width <= 0 || height <= 0) return null;
        // Maps viewBox units to dots: viewBox 0 0 600 200 drawn at width 300 gives sx 0.5; without
        // a viewBox, coordinates are used as they are.
        float sx = vbW > 0 ? width / vbW : 1, sy = vbH > 0 ? height / vbH : 1;
        // Width is capped at DOTS but height is not; points outside the array are dropped by the
        // bounds checks in line.
        int w = Math.min(DOTS, Math.round(width)), h = Math.round(height);
        boolean[][] dots = new boolean[h][w];
        Matcher p = PATH.matcher(svg);
        while (p.find()) {
            Matcher t = TOKEN.matcher(p.group(1));
            List<Float> numbers = new ArrayList<>();
            // Each path starts in move state, so its first point is never joined to the previous
            // path.
            boolean move = true;
            float lx = 0, ly = 0;
            while (true) {
                boolean more = t.find();
                // Numbers are collected until the next letter or the end, then consumed in pairs
                // as absolute points, whatever the command letter.
                if (!more || Character.isLetter(t.group().charAt(0))) {
                    // An odd leftover number is ignored, so "H 50" adds no point.
                    for (int i = 0; i + 1 < numbers.size(); i += 2) {
                        float x = numbers.get(i) * sx, y = numbers.get(i + 1) * sy;
                        // Only the first pair after M moves; later pairs draw from the previous
                        // point, so "M10 20 L30 40" draws one segment from (10,20) to (30,40).
                        if (!move) line(dots, lx, ly, x, y);
                        lx = x;
                        ly = y;
                        move = false;
                    }
                    numbers.clear();
                    if (!more) break;
                    // Lower-case m also counts as a move.
                    move = Character.toUpperCase(t.group().charAt(0)) == 'M';
                } else {
                    numbers.add(Float.parseFloat(t.group()));
                }
            }
        }
        return dots;
    }

    private static void line(boolean[][] dots, float x0, float y0, float x1, float y1) {
        // Steps follow the longer axis, at least 1: from (0,0) to (10,4) gives 10 steps, one per
        // dot along x.
        int steps = (int) Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
        for (int i = 0; i <= steps; i++) {
            int x = Math.round(x0 + (x1 - x0) * i / steps), y = Math.round(y0 + (y1 - y0) * i / steps);
            // Each step sets a 3x3 block, giving strokes about three dots thick; cells outside the
            // array are skipped.
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    if (y + dy >= 0 && y + dy < dots.length && x + dx >= 0 && x + dx < dots[0].length) dots[y + dy][x + dx] = true;
                }
            }
        }
    }

    private static String rupiah(String amount) {
        try {
            // Indonesian symbols group thousands with dots and the pattern shows no decimals, so
            // "150000" becomes "Rp 150.000".
            DecimalFormat f = new DecimalFormat("#,##0", new DecimalFormatSymbols(new Locale("in", "ID")));
            return "Rp " + f.format(Double.parseDouble(amount));
        } catch (Exception e) {
            // Non-numeric input comes back unchanged; null makes parseDouble throw, so null is
            // returned and pair prints a dash.
            return amount;
        }
    }
}
