/*
 * Holds one color as four byte components (alpha, red, green, blue) and keeps a CSS-style text
 * form in step with them. setColorString parses its text with stringToColor into a scratch Color
 * and copies the components back through the setters. Any component write marks the text stale,
 * and getColorString rebuilds it as an rgba(...) string only when it is next read. So a string
 * given to setColorString is read back in rgba form, not verbatim. Named colors come from a lazily
 * filled static table shared by all instances.
 */
package com.lorvotor.system.uicore.media;

import com.lorvotor.TypeInfo;
import com.lorvotor.system.Convert;
import com.lorvotor.system.collections.generic.Dictionary__2;
import com.lorvotor.util.StringHelper;

public class Color  
{    
    ///<summary>
    ///Gets or Sets the A component of the Color.
    ///</summary>
    private byte _a = (byte)0;
    /**
     * Widening the byte and rounding leaves it unchanged, so the stored bits equal the argument;
     * channels above 127 arrive as negative bytes, for example 200 as -56.
     */
    public byte setA(byte value) {
        _a = (byte)Math.round(value);
        _stringDirty = true;
        return value;
    }
    public byte getA() {
        return _a;
    }
    
    ///<summary>
    ///Gets or Sets the R component of the Color.
    ///</summary>
    private byte _r = (byte)0;
    public byte setR(byte value) {
        _r = (byte)Math.round(value);
        _stringDirty = true;
        return value;
    }
    public byte getR() {
        return _r;
    }
    
    ///<summary>
    ///Gets or Sets the G component of the Color.
    ///</summary>
    private byte _g = (byte)0;
    public byte setG(byte value) {
        _g = (byte)Math.round(value);
        _stringDirty = true;
        return value;
    }
    public byte getG() {
        return _g;
    }
    
    ///<summary>
    ///Gets or Sets the B component of the Color.
    ///</summary>
    private byte _b = (byte)0;
    public byte setB(byte value) {
        _b = (byte)Math.round(value);
        _stringDirty = true;
        return value;
    }
    public byte getB() {
        return _b;
    }
        
    /**
     * Holds either the last text passed to setColorString or the last rebuilt rgba string; it is
     * out of date whenever _stringDirty is set.
     */
    private String _colorString = "";
    /**
     * The text is stored before parsing, so if parsing throws (a bad number, too few comma parts,
     * or null) the new text stays while the components keep their old values. On success the
     * setters mark the text stale, so "#ff8000" reads back as "rgba(255,128,0,1.0)".
     */
    public String setColorString(String s) {
        _colorString = s;
        updateColors();
        return s;
    }
    ///<summary>
    ///Gets or Sets the colorString representation of the Color.
    ///</summary>
    public String getColorString() {
        // Clearing the flag before rebuilding lets later reads return the cached string until
        // another setter runs.
        if (_stringDirty) {
            _stringDirty = false;
            updateColorString();
        }
        return _colorString;
    }
    
    /**
     * Starts true so a new Color, with all components zero, first reads as "rgba(0,0,0,0.0)".
     */
    private boolean _stringDirty = true;
    // Components are stored as signed bytes; mask them to 0..255 for the CSS string.
    private void updateColorString() {
        // Alpha is written as a double fraction of 255, so 255 gives 1.0 and 128 about 0.50196;
        // the color channels are whole numbers.
        _colorString = new StringBuilder("rgba(").append(_r & 0xFF).append(",").append(_g & 0xFF).append(",").append(_b & 0xFF).append(",").append((_a & 0xFF) / 255.0).append(")").toString();
    }
        
    /**
     * Built on the first stringToColor call and reused afterwards; keys are lowercase names
     * without spaces, and each value is six hex digits without '#', so named colors are parsed by
     * the hex branch below.
     */
    private static Dictionary__2<String, String> _wellKnownColors = null;
    /**
     * Builds a new Color from s without touching this instance's components; it accepts
     * "transparent", a table name, rgba(...) or rgb(...) lists, and three- or six-digit hex with
     * or without '#'.
     */
    private Color stringToColor(String s) {        
        if (_wellKnownColors == null)
        {
            _wellKnownColors = new Dictionary__2<String, String>(new TypeInfo(String.class), new TypeInfo(String.class));
    
            _wellKnownColors.add("aliceblue", "f0f8ff");
            _wellKnownColors.add("antiquewhite", "faebd7");
            _wellKnownColors.add("aqua", "00ffff");
            _wellKnownColors.add("aquamarine", "7fffd4");
            _wellKnownColors.add("azure", "f0ffff");
            _wellKnownColors.add("beige", "f5f5dc");
            _wellKnownColors.add("bisque", "ffe4c4");
            _wellKnownColors.add("black", "000000");
            _wellKnownColors.add("blanchedalmond", "ffebcd");
            _wellKnownColors.add("blue", "0000ff");
            _wellKnownColors.add("blueviolet", "8a2be2");
            _wellKnownColors.add("brown", "a52a2a");
            _wellKnownColors.add("burlywood", "deb887");
            _wellKnownColors.add("cadetblue", "5f9ea0");
            _wellKnownColors.add("chartreuse", "7fff00");
            _wellKnownColors.add("chocolate", "d2691e");
            _wellKnownColors.add("coral", "ff7f50");
            _wellKnownColors.add("cornflowerblue", "6495ed");
            _wellKnownColors.add("cornsilk", "fff8dc");
            _wellKnownColors.add("crimson", "dc143c");
            _wellKnownColors.add("cyan", "00ffff");
            _wellKnownColors.add("darkblue", "00008b");
            _wellKnownColors.add("darkcyan", "008b8b");
            _wellKnownColors.add("darkgoldenrod", "b8860b");
            _wellKnownColors.add("darkgray", "a9a9a9");
            _wellKnownColors.add("darkgreen", "006400");
            _wellKnownColors.add("darkkhaki", "bdb76b");
            _wellKnownColors.add("darkmagenta", "8b008b");
            _wellKnownColors.add("darkolivegreen", "556b2f");
            _wellKnownColors.add("darkorange", "ff8c00");
            _wellKnownColors.add("darkorchid", "9932cc");
            _wellKnownColors.add("darkred", "8b0000");
            _wellKnownColors.add("darksalmon", "e9967a");
            _wellKnownColors.add("darkseagreen", "8fbc8f");
            _wellKnownColors.add("darkslateblue", "483d8b");
            _wellKnownColors.add("darkslategray", "2f4f4f");
            _wellKnownColors.add("darkturquoise", "00ced1");
            _wellKnownColors.add("darkviolet", "9400d3");
            _wellKnownColors.add("deeppink", "ff1493");
            _wellKnownColors.add("deepskyblue", "00bfff");
            _wellKnownColors.add("dimgray", "696969");
            _wellKnownColors.add("dodgerblue", "1e90ff");
            _wellKnownColors.add("feldspar", "d19275");
            _wellKnownColors.add("firebrick", "b22222");
            _wellKnownColors.add("floralwhite", "fffaf0");
            _wellKnownColors.add("forestgreen", "228b22");
            _wellKnownColors.add("fuchsia", "ff00ff");
            _wellKnownColors.add("gainsboro", "dcdcdc");
            _wellKnownColors.add("ghostwhite", "f8f8ff");
            _wellKnownColors.add("gold", "ffd700");
            _wellKnownColors.add("goldenrod", "daa520");
            _wellKnownColors.add("gray", "808080");
            _wellKnownColors.add("green", "008000");
            _wellKnownColors.add("greenyellow", "adff2f");
            _wellKnownColors.add("honeydew", "f0fff0");
            _wellKnownColors.add("hotpink", "ff69b4");
            _wellKnownColors.add("indianred", "cd5c5c");
            _wellKnownColors.add("indigo", "4b0082");
            _wellKnownColors.add("ivory", "fffff0");
            _wellKnownColors.add("khaki", "f0e68c");
            _wellKnownColors.add("lavender", "e6e6fa");
            _wellKnownColors.add("lavenderblush", "fff0f5");
            _wellKnownColors.add("lawngreen", "7cfc00");
            _wellKnownColors.add("lemonchiffon", "fffacd");
            _wellKnownColors.add("lightblue", "add8e6");
            _wellKnownColors.add("lightcoral", "f08080");
            _wellKnownColors.add("lightcyan", "e0ffff");
            _wellKnownColors.add("lightgoldenrodyellow", "fafad2");
            _wellKnownColors.add("lightgrey", "d3d3d3");
            _wellKnownColors.add("lightgreen", "90ee90");
            _wellKnownColors.add("lightpink", "ffb6c1");
            _wellKnownColors.add("lightsalmon", "ffa07a");
            _wellKnownColors.add("lightseagreen", "20b2aa");
            _wellKnownColors.add("lightskyblue", "87cefa");
            _wellKnownColors.add("lightslateblue", "8470ff");
            _wellKnownColors.add("lightslategray", "778899");
            _wellKnownColors.add("lightsteelblue", "b0c4de");
            _wellKnownColors.add("lightyellow", "ffffe0");
            _wellKnownColors.add("lime", "00ff00");
            _wellKnownColors.add("limegreen", "32cd32");
            _wellKnownColors.add("linen", "faf0e6");
            _wellKnownColors.add("magenta", "ff00ff");
            _wellKnownColors.add("maroon", "800000");
            _wellKnownColors.add("mediumaquamarine", "66cdaa");
            _wellKnownColors.add("mediumblue", "0000cd");
            _wellKnownColors.add("mediumorchid", "ba55d3");
            _wellKnownColors.add("mediumpurple", "9370d8");
            _wellKnownColors.add("mediumseagreen", "3cb371");
            _wellKnownColors.add("mediumslateblue", "7b68ee");
            _wellKnownColors.add("mediumspringgreen", "00fa9a");
            _wellKnownColors.add("mediumturquoise", "48d1cc");
            _wellKnownColors.add("mediumvioletred", "c71585");
            _wellKnownColors.add("midnightblue", "191970");
            _wellKnownColors.add("mintcream", "f5fffa");
            _wellKnownColors.add("mistyrose", "ffe4e1");
            _wellKnownColors.add("moccasin", "ffe4b5");
            _wellKnownColors.add("navajowhite", "ffdead");
            _wellKnownColors.add("navy", "000080");
            _wellKnownColors.add("oldlace", "fdf5e6");
            _wellKnownColors.add("olive", "808000");
            _wellKnownColors.add("olivedrab", "6b8e23");
            _wellKnownColors.add("orange", "ffa500");
            _wellKnownColors.add("orangered", "ff4500");
            _wellKnownColors.add("orchid", "da70d6");
            _wellKnownColors.add("palegoldenrod", "eee8aa");
            _wellKnownColors.add("palegreen", "98fb98");
            _wellKnownColors.add("paleturquoise", "afeeee");
            _wellKnownColors.add("palevioletred", "d87093");
            _wellKnownColors.add("papayawhip", "ffefd5");
            _wellKnownColors.add("peachpuff", "ffdab9");
            _wellKnownColors.add("peru", "cd853f");
            _wellKnownColors.add("pink", "ffc0cb");
            _wellKnownColors.add("plum", "dda0dd");
            _wellKnownColors.add("powderblue", "b0e0e6");
            _wellKnownColors.add("purple", "800080");
            _wellKnownColors.add("red", "ff0000");
            _wellKnownColors.add("rosybrown", "bc8f8f");
            _wellKnownColors.add("royalblue", "4169e1");
            _wellKnownColors.add("saddlebrown", "8b4513");
            _wellKnownColors.add("salmon", "fa8072");
            _wellKnownColors.add("sandybrown", "f4a460");
            _wellKnownColors.add("seagreen", "2e8b57");
            _wellKnownColors.add("seashell", "fff5ee");
            _wellKnownColors.add("sienna", "a0522d");
            _wellKnownColors.add("silver", "c0c0c0");
            _wellKnownColors.add("skyblue", "87ceeb");
            _wellKnownColors.add("slateblue", "6a5acd");
            _wellKnownColors.add("slategray", "708090");
            _wellKnownColors.add("snow", "fffafa");
            _wellKnownColors.add("springgreen", "00ff7f");
            _wellKnownColors.add("steelblue", "4682b4");
            _wellKnownColors.add("tan", "d2b48c");
            _wellKnownColors.add("teal", "008080");
            _wellKnownColors.add("thistle", "d8bfd8");
            _wellKnownColors.add("tomato", "ff6347");
            _wellKnownColors.add("turquoise", "40e0d0");
            _wellKnownColors.add("violet", "ee82ee");
            _wellKnownColors.add("violetred", "d02090");
            _wellKnownColors.add("wheat", "f5deb3");
            _wellKnownColors.add("white", "ffffff");
            _wellKnownColors.add("whitesmoke", "f5f5f5");
            _wellKnownColors.add("yellow", "ffff00");
            _wellKnownColors.add("yellowgreen", "9acd32");
        }
        
        // Starts at alpha 255 with zero channels, so rgb(...) and hex input, which carry no alpha,
        // give opaque colors.
        Color color = new Object() {
        public Color invoke() {
            Color color = new Color();
            color.setA((byte)255);
            return color;
        }
        }.invoke();

        // Spaces and case are normalized only for the "transparent" and table lookups; the parsing
        // below works on s.
        String s1 = s.replace(" ", "").toLowerCase();
        // Transparent sets all four components to zero, unlike the opaque default.
        if (s1.equals("transparent")) {
            return new Object() {
            public Color invoke() {
                Color color = new Color();
                color.setA((byte)0);
                color.setR((byte)0);
                color.setG((byte)0);
                color.setB((byte)0);
                return color;
            }
            }.invoke();
            
        }
        // A matched name swaps s for its hex digits; an unmatched s is parsed as given.
        if (_wellKnownColors.containsKey(s1))
            s = _wellKnownColors.getItem(s1);

        // lastIndexOf from index 0 is a prefix test. rgba must be tested before rgb, since an rgba
        // string also starts with rgb and the rgb branch would then fail parsing the leftover "a".
        if (s.lastIndexOf("rgba", 0) == 0)
        {
            // After stripping, "rgba(10, 20, 30, 0.5)" becomes "10,20,30,0.5" and splits into four
            // parts.
            String[] colorParts = StringHelper.split(s.replace("rgba", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
            // Values wrap into a byte: 255 is stored as -1 and reads back as 255, while 300 wraps
            // to 44.
            color.setR((byte)Integer.parseInt(colorParts[0]));
            color.setG((byte)Integer.parseInt(colorParts[1]));
            color.setB((byte)Integer.parseInt(colorParts[2]));
            // Alpha is a fraction scaled by 255 and truncated: 0.5 gives 127.5, stored as 127,
            // which reads back as about 0.498.
            color.setA((byte)(Double.parseDouble(colorParts[3]) * 255));
        }
        else if (s.lastIndexOf("rgb", 0) == 0)
        {
            // Only three parts are read, so alpha keeps the default 255.
            String[] colorParts = StringHelper.split(s.replace("rgb", "").replace(" ", "").replace("(", "").replace(")", ""), ',');
            color.setR((byte)Integer.parseInt(colorParts[0]));
            color.setG((byte)Integer.parseInt(colorParts[1]));
            color.setB((byte)Integer.parseInt(colorParts[2]));

        }
        else
        {
            // Removing every '#' and space lets "#1a2b3c" and "1a2b3c" parse alike.
            String s2 = s.replace("#", "").replace(" ", "");
            if (s2.length() == 6)
            {
                // Each two-digit pair at offsets 0, 2 and 4 is read in base 16: "1a2b3c" gives 26,
                // 43 and 60.
                color.setR((byte)Convert.toInt32(StringHelper.substring(s2, 0, 2), 16));
                color.setG((byte)Convert.toInt32(StringHelper.substring(s2, 2, 2), 16));
                color.setB((byte)Convert.toInt32(StringHelper.substring(s2, 4, 2), 16));
            }
            else if (s2.length() == 3)
            {
                // The short form doubles each digit: "1a2" becomes "11", "aa" and "22", giving 17,
                // 170 and 34.
                color.setR((byte)Convert.toInt32(StringHelper.substring(s2, 0, 1) + StringHelper.substring(s2, 0, 1), 16));
                color.setG((byte)Convert.toInt32(StringHelper.substring(s2, 1, 1) + StringHelper.substring(s2, 1, 1), 16));
                color.setB((byte)Convert.toInt32(StringHelper.substring(s2, 2, 1) + StringHelper.substring(s2, 2, 1), 16));
    
            }
        }
        // Hex text of any length other than 3 or 6 reaches here unchanged, as opaque black.
        return color;
       
    }

    /**
     * Copies the parsed components in through the setters, which marks the text stale; the copy
     * order does not matter, since each setter writes only its own field.
     */
    private void updateColors() {
        Color color = stringToColor(_colorString);
        setA(color.getA());
        setB(color.getB());
        setG(color.getG());
        setR(color.getR());
    }
    
    /**
     * Takes raw signed bytes, so callers pass (byte)200 for a channel of 200; the text form is
     * built only on the first getColorString.
     */
    public static Color fromArgb(byte a, byte r, byte g, byte b) {
        Color color = new Color();
        color.setA(a);
        color.setB(b);
        color.setG(g);
        color.setR(r);
        color._stringDirty = true;
        return color;
    }

}
