/*
 * Swing helpers that size widgets relative to a font size taken from the look-and-feel defaults.
 * They also build icon buttons from classpath images, add titled borders and load the main window
 * icon. updateSize must run before craftButton or fixSize, since both scale by the cached font
 * size, which is zero until then.
 */
package rs.ac.bg.student.ba150210.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

@SuppressWarnings("unused")
public class UiUtils {
    public final static String RESOURCE_PATH = "/rs/ac/bg/student/ba150210/resources/";
    /**
     * Cached by updateSize. It is 0 before the first call, which makes every scaled size 0.
     */
    private static int FontSize;

    public static JButton craftButton(String name, String text, float relativeDim, ActionListener action) {
        // With font size 12 and the default factor 2.5, dim is 30 pixels.
        int dim = (int) (FontSize * relativeDim);

        JButton button = new JButton();
        URL url = UiUtils.class.getResource(RESOURCE_PATH + "images/" + name + ".png");

        button.setToolTipText(text);
        button.addActionListener(action);

        // Without an image, the button shows the name as text instead.
        if (url != null) {
            ImageIcon img = new ImageIcon(url, name);

            // The image is redrawn into a dim-by-dim square with bilinear filtering, so non-square
            // images are stretched.
            var resizedImg = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = resizedImg.createGraphics();

            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            graphics.drawImage(img.getImage(), 0, 0, dim, dim, null);

            graphics.dispose();

            button.setIcon(new ImageIcon(resizedImg));
        }
        else
            button.setText(name);

        // Horizontal padding is a third of dim: 10 pixels for a dim of 30.
        button.setBorder(BorderFactory.createEmptyBorder(0, dim / 3, 0, dim / 3));
        return button;
    }

    public static JButton craftButton(String imgName, String text, ActionListener action) {
        return craftButton(imgName, text, 2.5f, action);
    }

    public static void updateSize() {
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // FontSize ends up as the size of the last font resource the enumeration yields, so
            // when fonts differ it depends on the order of the defaults.
            if (value instanceof FontUIResource) {
                FontUIResource font = (FontUIResource) value;
                FontSize = font.getSize();
            }
        }
    }

    public static int fontSize() {
        return FontSize;
    }

    public static Dimension screenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static void fixSize(JComponent component, double width, double height) {
        // Sizes are given in font-size units: a width of 10 at font size 12 gives 120 pixels.
        int absWidth = (int)(width * FontSize);
        int absHeight = (int)(height * FontSize);
        // Equal minimum, maximum and preferred sizes pin the component, so layouts can neither
        // stretch nor shrink it.
        component.setMinimumSize(new Dimension(absWidth, absHeight));
        component.setMaximumSize(new Dimension(absWidth, absHeight));
        component.setPreferredSize(new Dimension(absWidth, absHeight));
    }

    public static void setNiceBorder(JComponent component, String title, Color color) {
        // The title is padded with a space on each side, drawn inside a 2-pixel line border, with
        // 5 pixels of inner padding.
        component.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2, false), " " + title + " "),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)
                ));
    }

    public static Image getMainIcon() {
        // Toolkit images load lazily, so the image may still be loading when it is returned.
        return Toolkit.getDefaultToolkit().getImage(UiUtils.class.getResource(RESOURCE_PATH + "images/main-icon.png"));
    }
}
