/*
 * Holds fixed sets of integer ids as public static final int arrays, plus int constants that each
 * name one zero-based position inside one of those sets. A caller reads a single entry as
 * attrsN[attrsNIndexK], so a position constant only has meaning next to its own array. The class
 * declares no methods; all its state is static and read straight from the fields. The index
 * constants are compile-time constants that using classes copy into their own code. The arrays are
 * built once, in declaration order, when the class is first initialized.
 */
package app.resources;

/**
 * Attribute id sets, together with the positions of single attributes inside them.
 * A constant named {@code attrsNIndexK} holds the position K within the set {@code attrsN}.
 */
public final class ResourceIds {
    /**
     * In every constant shown, the value equals the K in its name, so attrs26Index10 is 10 and
     * attrs26[attrs26Index10] reads the eleventh entry of attrs26, 2130968726. Each is a static
     * final int set from a literal, so Java treats it as a compile-time constant and inlines the
     * value into callers. A change here reaches another class only when that class is recompiled.
     * Reading one of these constants also does not trigger initialization of this class.
     */
    public static final int attrs26Index10 = 10;
    /**
     * Positions start at zero. attrs68Index1 therefore picks the second entry of attrs68,
     * 16843191, not its first entry, 16842964.
     */
    public static final int attrs68Index1 = 1;
    /**
     * attrs91 has 23 entries, so valid positions run from 0 to 22. attrs91Index18 falls inside
     * that range and reads 2130969056.
     */
    public static final int attrs91Index18 = 18;
    public static final int attrs118Index6 = 6;
    /**
     * attrs120[attrs120Index42] is 2130969006. A position constant must stay below its array's
     * length, which for attrs120 is 65, or the read throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrs120Index42 = 42;
    public static final int attrs26Index11 = 11;
    public static final int attrs68Index2 = 2;
    /**
     * attrs73Index0 reads 2130968706, the first of the two ids in attrs73. attrs74 holds the same
     * two ids in the same order, so attrs74Index0 reads the same value, but from a separate array
     * object.
     */
    public static final int attrs73Index0 = 0;
    public static final int attrs91Index19 = 19;
    public static final int attrs118Index7 = 7;
    public static final int attrs120Index43 = 43;
    public static final int attrs26Index12 = 12;
    public static final int attrs68Index3 = 3;
    public static final int attrs73Index1 = 1;
    public static final int attrs91Index20 = 20;
    /**
     * attrs108[attrs108Index0] is 16843039. The same id also sits in attrs26, attrs35 and attrs91,
     * but at other positions (4, 9 and 2), so this constant does not carry over to those sets.
     */
    public static final int attrs108Index0 = 0;
    public static final int attrs118Index8 = 8;
    public static final int attrs120Index44 = 44;
    /**
     * attrs19 has seven entries, and the constants attrs19Index0 through attrs19Index6 cover each
     * of them. This first one reads 2130968644, and attrs19Index6 reads the last entry,
     * 2130969533.
     */
    public static final int attrs19Index0 = 0;
    public static final int attrs26Index13 = 13;
    public static final int attrs68Index4 = 4;
    public static final int attrs108Index1 = 1;
    public static final int attrs118Index9 = 9;
    public static final int attrs120Index45 = 45;
    public static final int attrs19Index1 = 1;
    public static final int attrs26Index14 = 14;
    public static final int attrs68Index5 = 5;
    public static final int attrs74Index0 = 0;
    public static final int attrs108Index2 = 2;
    public static final int attrs118Index10 = 10;
    public static final int attrs120Index46 = 46;
    public static final int attrs19Index2 = 2;
    public static final int attrs26Index15 = 15;
    public static final int attrs68Index6 = 6;
    public static final int attrs74Index1 = 1;
    public static final int attrs108Index3 = 3;
    /**
     * attrs118[attrs118Index12] is 2130968974, the first id in that set above the 16844165 entry
     * at position 11. The ids in attrs118 ascend, so the small ids come first.
     */
    public static final int attrs118Index12 = 12;
    public static final int attrs120Index47 = 47;
    public static final int attrs19Index3 = 3;
    public static final int attrs26Index16 = 16;
    public static final int attrs68Index7 = 7;
    public static final int attrs108Index4 = 4;
    public static final int attrs118Index14 = 14;
    public static final int attrs120Index48 = 48;
    public static final int attrs19Index4 = 4;
    public static final int attrs26Index17 = 17;
    public static final int attrs68Index8 = 8;
    /**
     * attrs75 holds two ids, 2130969332 then 2130969335. attrs75Index0 and attrs75Index1 read them
     * in that order.
     */
    public static final int attrs75Index0 = 0;
    public static final int attrs108Index5 = 5;
    public static final int attrs120Index49 = 49;
    public static final int attrs19Index5 = 5;
    public static final int attrs26Index18 = 18;
    public static final int attrs68Index9 = 9;
    public static final int attrs75Index1 = 1;
    public static final int attrs108Index6 = 6;
    /**
     * attrs119 holds a single id, 2130969463, so 0 is its only valid position. Any other index on
     * that array throws ArrayIndexOutOfBoundsException.
     */
    public static final int attrs119Index0 = 0;
    public static final int attrs120Index50 = 50;
    public static final int attrs19Index6 = 6;
    public static final int attrs26Index19 = 19;
    /**
     * attrs68Index10 and attrs26Index10 share the value 10 but read different ids: attrs68[10] is
     * 2130969012, while attrs26[10] is 2130968726. Index constants are therefore not
     * interchangeable between sets just because their numbers match.
     */
    public static final int attrs68Index10 = 10;
    public static final int attrs97Index0 = 0;
    public static final int attrs108Index7 = 7;
    public static final int attrs120Index51 = 51;
    public static final int attrs26Index20 = 20;
    public static final int attrs68Index11 = 11;
    public static final int attrs76Index0 = 0;
    /**
     * attrs120Index0 reads 16842766. The same id is also the first entry of attrs45 and attrs106,
     * so position 0 yields it in all three sets.
     */
    public static final int attrs120Index0 = 0;
    public static final int attrs120Index52 = 52;
    /**
     * attrs20[attrs20Index1] is 2130968999. attrs20 has nine entries, and its constants here run
     * from 1 to 8.
     */
    public static final int attrs20Index1 = 1;
    public static final int attrs26Index21 = 21;
    public static final int attrs68Index12 = 12;
    public static final int attrs76Index1 = 1;
    public static final int attrs120Index1 = 1;
    public static final int attrs120Index53 = 53;
    public static final int attrs20Index2 = 2;
    public static final int attrs26Index22 = 22;
    /**
     * attrs44Index0 reads 2130968666. attrs46 holds that same id as its sole entry, so
     * attrs46[attrs46Index0] returns the same value from a one-element array.
     */
    public static final int attrs44Index0 = 0;
    public static final int attrs68Index13 = 13;
    public static final int attrs76Index2 = 2;
    public static final int attrs120Index2 = 2;
    public static final int attrs120Index54 = 54;
    public static final int attrs20Index3 = 3;
    public static final int attrs26Index23 = 23;
    public static final int attrs44Index1 = 1;
    public static final int attrs68Index14 = 14;
    public static final int attrs120Index3 = 3;
    public static final int attrs120Index57 = 57;
    public static final int attrs20Index4 = 4;
    public static final int attrs26Index24 = 24;
    public static final int attrs68Index15 = 15;
    public static final int attrs77Index0 = 0;
    public static final int attrs101Index0 = 0;
    public static final int attrs120Index4 = 4;
    public static final int attrs120Index58 = 58;
    public static final int attrs20Index5 = 5;
    public static final int attrs26Index25 = 25;
    public static final int attrs68Index16 = 16;
    public static final int attrs77Index1 = 1;
    public static final int attrs120Index5 = 5;
    public static final int attrs120Index59 = 59;
    public static final int attrs20Index6 = 6;
    public static final int attrs26Index26 = 26;
    public static final int attrs46Index0 = 0;
    /**
     * attrs68Index19 reads 2130969382. The same id is at position 10 in attrs72 (attrs72Index10),
     * which shows that one id can sit at different positions in different sets.
     */
    public static final int attrs68Index19 = 19;
    public static final int attrs77Index2 = 2;
    /**
     * attrs102 has one entry, 2130968673, so attrs102Index0 is its only usable position.
     */
    public static final int attrs102Index0 = 0;
    public static final int attrs120Index6 = 6;
    public static final int attrs120Index60 = 60;
    public static final int attrs20Index7 = 7;
    public static final int attrs26Index27 = 27;
    public static final int attrs68Index20 = 20;
    public static final int attrs120Index7 = 7;
    public static final int attrs120Index61 = 61;
    public static final int attrs20Index8 = 8;
    public static final int attrs26Index28 = 28;
    public static final int attrs47Index0 = 0;
    public static final int attrs120Index8 = 8;
    public static final int attrs120Index62 = 62;
    public static final int attrs26Index29 = 29;
    public static final int attrs47Index1 = 1;
    public static final int attrs69Index0 = 0;
    public static final int attrs79Index0 = 0;
    public static final int attrs104Index0 = 0;
    public static final int attrs117Index0 = 0;
    public static final int attrs120Index9 = 9;
    /**
     * attrs120[attrs120Index63] is 2130969392, the second-to-last id in that set.
     */
    public static final int attrs120Index63 = 63;
    public static final int attrs26Index30 = 30;
    public static final int attrs69Index1 = 1;
    public static final int attrs79Index1 = 1;
    public static final int attrs104Index1 = 1;
    public static final int attrs117Index1 = 1;
    public static final int attrs120Index10 = 10;
    /**
     * attrs120Index64 is the last valid position, because attrs120 has 65 entries (0 to 64). It
     * reads 2130969393. A value of 65 would already fall past the end.
     */
    public static final int attrs120Index64 = 64;
    public static final int attrs26Index31 = 31;
    public static final int attrs69Index2 = 2;
    public static final int attrs79Index2 = 2;
    public static final int attrs104Index2 = 2;
    public static final int attrs117Index2 = 2;
    public static final int attrs120Index11 = 11;
    public static final int attrs23Index0 = 0;
    public static final int attrs26Index32 = 32;
    public static final int attrs104Index3 = 3;
    public static final int attrs117Index3 = 3;
    public static final int attrs120Index12 = 12;
    public static final int attrs121Index0 = 0;
    public static final int attrs23Index1 = 1;
    public static final int attrs26Index33 = 33;
    public static final int attrs50Index0 = 0;
    /**
     * attrs70[attrs70Index1] is 2130968856. attrs70 has ten entries, so its positions run from 0
     * to 9.
     */
    public static final int attrs70Index1 = 1;
    public static final int attrs104Index4 = 4;
    public static final int attrs117Index4 = 4;
    public static final int attrs120Index13 = 13;
    public static final int attrs121Index1 = 1;
    public static final int attrs23Index2 = 2;
    public static final int attrs26Index34 = 34;
    public static final int attrs50Index1 = 1;
    public static final int attrs70Index2 = 2;
    public static final int attrs104Index5 = 5;
    public static final int attrs117Index5 = 5;
    public static final int attrs120Index14 = 14;
    public static final int attrs121Index2 = 2;
    public static final int attrs23Index3 = 3;
    public static final int attrs26Index35 = 35;
    public static final int attrs50Index2 = 2;
    public static final int attrs70Index3 = 3;
    public static final int attrs104Index6 = 6;
    public static final int attrs117Index6 = 6;
    public static final int attrs120Index15 = 15;
    public static final int attrs23Index4 = 4;
    public static final int attrs26Index36 = 36;
    public static final int attrs70Index4 = 4;
    public static final int attrs104Index7 = 7;
    public static final int attrs117Index7 = 7;
    public static final int attrs120Index16 = 16;
    public static final int attrs23Index5 = 5;
    public static final int attrs26Index37 = 37;
    public static final int attrs70Index6 = 6;
    public static final int attrs104Index8 = 8;
    public static final int attrs117Index8 = 8;
    public static final int attrs120Index17 = 17;
    /**
     * attrs123 has seven entries, and attrs123Index0 through attrs123Index6 cover each of them.
     * This one reads 16842804.
     */
    public static final int attrs123Index0 = 0;
    public static final int attrs23Index6 = 6;
    public static final int attrs26Index39 = 39;
    public static final int attrs70Index7 = 7;
    public static final int attrs104Index9 = 9;
    public static final int attrs117Index9 = 9;
    public static final int attrs120Index18 = 18;
    public static final int attrs123Index1 = 1;
    public static final int attrs23Index7 = 7;
    public static final int attrs26Index40 = 40;
    public static final int attrs70Index8 = 8;
    /**
     * attrs117Index10 reads 2130969416, which is 2130969406 + 10, because attrs117 counts up by
     * one from 2130969406 through position 22.
     */
    public static final int attrs117Index10 = 10;
    public static final int attrs120Index19 = 19;
    public static final int attrs123Index2 = 2;
    public static final int attrs23Index8 = 8;
    public static final int attrs26Index41 = 41;
    public static final int attrs70Index9 = 9;
    public static final int attrs117Index11 = 11;
    public static final int attrs120Index20 = 20;
    public static final int attrs123Index3 = 3;
    public static final int attrs23Index9 = 9;
    /**
     * attrs106[attrs106Index0] is 16842766, the same id that opens attrs45 and attrs120.
     */
    public static final int attrs106Index0 = 0;
    public static final int attrs117Index12 = 12;
    public static final int attrs120Index21 = 21;
    public static final int attrs123Index4 = 4;
    public static final int attrs23Index10 = 10;
    public static final int attrs27Index0 = 0;
    public static final int attrs71Index0 = 0;
    public static final int attrs106Index2 = 2;
    public static final int attrs117Index13 = 13;
    public static final int attrs120Index22 = 22;
    public static final int attrs123Index5 = 5;
    public static final int attrs23Index11 = 11;
    public static final int attrs27Index1 = 1;
    public static final int attrs71Index1 = 1;
    public static final int attrs106Index3 = 3;
    public static final int attrs117Index14 = 14;
    public static final int attrs120Index23 = 23;
    public static final int attrs123Index6 = 6;
    public static final int attrs23Index12 = 12;
    public static final int attrs27Index2 = 2;
    public static final int attrs71Index2 = 2;
    public static final int attrs91Index0 = 0;
    public static final int attrs106Index4 = 4;
    public static final int attrs117Index15 = 15;
    public static final int attrs120Index24 = 24;
    public static final int attrs23Index13 = 13;
    public static final int attrs27Index3 = 3;
    public static final int attrs71Index3 = 3;
    public static final int attrs91Index1 = 1;
    public static final int attrs106Index5 = 5;
    public static final int attrs117Index16 = 16;
    public static final int attrs120Index25 = 25;
    public static final int attrs23Index14 = 14;
    public static final int attrs27Index4 = 4;
    public static final int attrs71Index4 = 4;
    public static final int attrs91Index2 = 2;
    public static final int attrs106Index6 = 6;
    public static final int attrs117Index17 = 17;
    public static final int attrs120Index26 = 26;
    /**
     * attrs11Index0 reads 16842964. That id is also position 0 of attrs68, attrs91 and attrs128.
     */
    public static final int attrs11Index0 = 0;
    public static final int attrs23Index15 = 15;
    public static final int attrs27Index5 = 5;
    public static final int attrs71Index5 = 5;
    public static final int attrs91Index3 = 3;
    public static final int attrs106Index7 = 7;
    public static final int attrs117Index18 = 18;
    public static final int attrs120Index27 = 27;
    public static final int attrs11Index1 = 1;
    public static final int attrs27Index6 = 6;
    public static final int attrs71Index6 = 6;
    public static final int attrs91Index4 = 4;
    public static final int attrs106Index8 = 8;
    public static final int attrs117Index19 = 19;
    public static final int attrs120Index28 = 28;
    public static final int attrs11Index2 = 2;
    public static final int attrs63Index0 = 0;
    public static final int attrs71Index7 = 7;
    public static final int attrs91Index5 = 5;
    public static final int attrs106Index9 = 9;
    public static final int attrs117Index20 = 20;
    public static final int attrs120Index29 = 29;
    public static final int attrs11Index3 = 3;
    /**
     * attrs25[attrs25Index3] is 2130968709. The entries before it are 16843071, 16843072 and
     * 2130968708.
     */
    public static final int attrs25Index3 = 3;
    public static final int attrs28Index0 = 0;
    public static final int attrs63Index1 = 1;
    public static final int attrs71Index8 = 8;
    public static final int attrs91Index6 = 6;
    public static final int attrs106Index10 = 10;
    public static final int attrs117Index21 = 21;
    public static final int attrs120Index30 = 30;
    public static final int attrs11Index4 = 4;
    public static final int attrs28Index1 = 1;
    public static final int attrs71Index9 = 9;
    public static final int attrs91Index7 = 7;
    public static final int attrs106Index11 = 11;
    public static final int attrs117Index22 = 22;
    public static final int attrs120Index31 = 31;
    public static final int attrs11Index5 = 5;
    /**
     * attrs26Index0 reads 16842804. That id also begins attrs16, attrs17, attrs77, attrs121 and
     * attrs123.
     */
    public static final int attrs26Index0 = 0;
    public static final int attrs28Index2 = 2;
    public static final int attrs91Index8 = 8;
    public static final int attrs106Index12 = 12;
    public static final int attrs117Index23 = 23;
    public static final int attrs120Index32 = 32;
    public static final int attrs11Index6 = 6;
    public static final int attrs26Index1 = 1;
    public static final int attrs65Index0 = 0;
    public static final int attrs72Index0 = 0;
    public static final int attrs91Index9 = 9;
    public static final int attrs106Index13 = 13;
    public static final int attrs117Index24 = 24;
    public static final int attrs120Index33 = 33;
    public static final int attrs11Index7 = 7;
    public static final int attrs26Index2 = 2;
    public static final int attrs29Index0 = 0;
    public static final int attrs65Index1 = 1;
    public static final int attrs72Index1 = 1;
    public static final int attrs91Index10 = 10;
    public static final int attrs106Index14 = 14;
    /**
     * attrs117Index25 is the last position of attrs117, which has 26 entries. It reads 2130969432.
     */
    public static final int attrs117Index25 = 25;
    public static final int attrs120Index34 = 34;
    public static final int attrs26Index3 = 3;
    public static final int attrs29Index1 = 1;
    public static final int attrs65Index2 = 2;
    public static final int attrs72Index2 = 2;
    public static final int attrs91Index11 = 11;
    public static final int attrs106Index15 = 15;
    public static final int attrs120Index35 = 35;
    public static final int attrs26Index4 = 4;
    public static final int attrs65Index3 = 3;
    public static final int attrs72Index3 = 3;
    public static final int attrs91Index12 = 12;
    public static final int attrs106Index16 = 16;
    /**
     * attrs118Index0 reads 16842901. The same id is position 1 in attrs26, so the two sets place
     * it differently.
     */
    public static final int attrs118Index0 = 0;
    public static final int attrs120Index36 = 36;
    public static final int attrs13Index0 = 0;
    public static final int attrs26Index5 = 5;
    public static final int attrs30Index0 = 0;
    public static final int attrs72Index4 = 4;
    public static final int attrs91Index13 = 13;
    public static final int attrs106Index17 = 17;
    public static final int attrs118Index1 = 1;
    public static final int attrs120Index37 = 37;
    public static final int attrs13Index1 = 1;
    public static final int attrs26Index6 = 6;
    public static final int attrs30Index1 = 1;
    public static final int attrs72Index5 = 5;
    public static final int attrs91Index14 = 14;
    public static final int attrs106Index18 = 18;
    public static final int attrs118Index2 = 2;
    public static final int attrs120Index38 = 38;
    public static final int attrs26Index7 = 7;
    public static final int attrs30Index2 = 2;
    /**
     * attrs67 has the single entry 16843296, which is also the third entry of attrs103 (position
     * 2).
     */
    public static final int attrs67Index0 = 0;
    public static final int attrs72Index6 = 6;
    public static final int attrs91Index15 = 15;
    public static final int attrs106Index19 = 19;
    public static final int attrs118Index3 = 3;
    public static final int attrs120Index39 = 39;
    public static final int attrs26Index8 = 8;
    /**
     * attrs72[attrs72Index10] is 2130969382, the same id that attrs68Index19 reads from attrs68.
     */
    public static final int attrs72Index10 = 10;
    public static final int attrs91Index16 = 16;
    public static final int attrs106Index20 = 20;
    public static final int attrs118Index4 = 4;
    public static final int attrs120Index40 = 40;
    public static final int attrs26Index9 = 9;
    public static final int attrs68Index0 = 0;
    public static final int attrs72Index11 = 11;
    public static final int attrs91Index17 = 17;
    /**
     * attrs106 has 22 entries, so attrs106Index21 is its final position. It reads 2130969515.
     */
    public static final int attrs106Index21 = 21;
    public static final int attrs118Index5 = 5;
    /**
     * attrs120[attrs120Index41] is 2130969005, which lies between the ids read at positions 40
     * (2130969004) and 42 (2130969006).
     */
    public static final int attrs120Index41 = 41;

    /**
     * attrs1 holds 29 ids. As in every set in this class, the ids run in ascending order. An array
     * field is not a compile-time constant, so the first read of any array here initializes the
     * class and runs all these initializers in order. The final keyword fixes only the array
     * reference, not its elements, so a write to an element would be seen by every other reader of
     * that set.
     */
    public static final int[] attrs1 = new int[]{2130968643, 2130968650, 2130968651, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813,
            2130968814, 2130968853, 2130968877, 2130968878, 2130968904, 2130968994, 2130969001, 2130969008,
            2130969009, 2130969012, 2130969024, 2130969044, 2130969154, 2130969233, 2130969282, 2130969299,
            2130969300, 2130969386, 2130969390, 2130969487, 2130969499};
    /**
     * attrs2 is the single id 16842931, which is also the first entry of attrs40 and attrs62.
     */
    public static final int[] attrs2 = new int[]{16842931};
    /**
     * attrs3 holds only 16843071, the same id found at position 0 of attrs25 and position 3 of
     * attrs120, but in its own array object.
     */
    public static final int[] attrs3 = new int[]{16843071};
    /**
     * attrs4 has length 0. A loop over it does nothing, and any index on it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrs4 = new int[0];
    /**
     * attrs5 starts with the same two ids as attrs1, 2130968643 and 2130968650, so position 0 and
     * position 1 agree between those two sets.
     */
    public static final int[] attrs5 = new int[]{2130968643, 2130968650, 2130968766, 2130968994, 2130969390, 2130969499};
    public static final int[] attrs6 = new int[]{2130968928, 2130969030};
    public static final int[] attrs7 = new int[]{16842994, 2130968702, 2130968703, 2130969143, 2130969144, 2130969229, 2130969349, 2130969351};
    /**
     * attrs8 holds the same six ids, in the same order, as attrs111. They are two separate arrays,
     * so == between them is false while Arrays.equals is true, and a write to one leaves the other
     * unchanged.
     */
    public static final int[] attrs8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs9 = new int[]{16842960, 16843161};
    /**
     * attrs10 opens with 16843161, the second entry of attrs9 and the only entry of attrs112.
     */
    public static final int[] attrs10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * attrs11 has eight entries, matched by attrs11Index0 through attrs11Index7. For example,
     * attrs11Index3 reads 2130968904.
     */
    public static final int[] attrs11 = new int[]{16842964, 16843919, 16844096, 2130968904, 2130968929, 2130969133, 2130969134, 2130969380};
    public static final int[] attrs12 = new int[]{2130969374, 2130969375, 2130969377, 2130969378};
    public static final int[] attrs13 = new int[]{2130969131, 2130969132};
    public static final int[] attrs14 = new int[]{16843033, 2130969365, 2130969485, 2130969486};
    public static final int[] attrs15 = new int[]{16843074, 2130969481, 2130969482, 2130969483};
    public static final int[] attrs16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrs17 = new int[]{16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968891, 2130968892, 2130968893, 2130968894, 2130968952, 2130968974,
            2130968983, 2130969067, 2130969136, 2130969437, 2130969465};
    public static final int[] attrs18 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968636,
            2130968678, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968704, 2130968705,
            2130968718, 2130968727, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779,
            2130968780, 2130968787, 2130968788, 2130968794, 2130968824, 2130968868, 2130968873, 2130968874,
            2130968879, 2130968881, 2130968896, 2130968897, 2130968900, 2130968901, 2130968903, 2130969008,
            2130969022, 2130969139, 2130969140, 2130969141, 2130969142, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969259, 2130969260,
            2130969261, 2130969281, 2130969283, 2130969303, 2130969305, 2130969306, 2130969307, 2130969323,
            2130969326, 2130969328, 2130969329, 2130969362, 2130969363, 2130969402, 2130969448, 2130969450,
            2130969451, 2130969452, 2130969454, 2130969455, 2130969456, 2130969457, 2130969460, 2130969461,
            2130969501, 2130969502, 2130969503, 2130969504, 2130969534, 2130969544, 2130969545, 2130969546,
            2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553};
    /**
     * Position 3 of attrs19 is 2130969010, which is what attrs19Index3 reads.
     */
    public static final int[] attrs19 = new int[]{2130968644, 2130968654, 2130968656, 2130969010, 2130969187, 2130969239, 2130969533};
    public static final int[] attrs20 = new int[]{16843065, 2130968999, 2130969025, 2130969198, 2130969338, 2130969341, 2130969511, 2130969514,
            2130969516};
    public static final int[] attrs21 = new int[]{2130968652, 2130968904, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130969002,
            2130969252, 2130969254, 2130969255};
    public static final int[] attrs22 = new int[]{2130969039};
    /**
     * attrs23 has 17 entries. Its constants reach attrs23Index15, which reads 2130969332, while
     * the last entry, 2130969335, sits at position 16.
     */
    public static final int[] attrs23 = new int[]{16843840, 2130968652, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674,
            2130968675, 2130968676, 2130968989, 2130969252, 2130969254, 2130969255, 2130969258, 2130969332,
            2130969335};
    public static final int[] attrs24 = new int[]{2130968624};
    /**
     * attrs25 has 13 entries. In the ids above 2130968800 it shares 2130968815, 2130968816,
     * 2130968818, 2130968819 and 2130968821 with attrs105, at different positions.
     */
    public static final int[] attrs25 = new int[]{16843071, 16843072, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714,
            2130968815, 2130968816, 2130968818, 2130968819, 2130968821};
    /**
     * attrs26 has 42 entries. Inserting an id into it would shift every later entry up by one, so
     * each attrs26IndexK at or after the insertion point would have to grow by one. For example,
     * if an id were added before 2130968726, attrs26Index10 would need the value 11 to keep
     * reading that same id.
     */
    public static final int[] attrs26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968721, 2130968722,
            2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734,
            2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968747,
            2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968918,
            2130969000, 2130969013, 2130969018, 2130969314, 2130969332, 2130969335, 2130969344, 2130969462,
            2130969466};
    public static final int[] attrs27 = new int[]{2130968720, 2130968739, 2130968740, 2130968741, 2130969330, 2130969352, 2130969354};
    public static final int[] attrs28 = new int[]{2130969026, 2130969028, 2130969029};
    public static final int[] attrs29 = new int[]{2130968755, 2130968758};
    public static final int[] attrs30 = new int[]{2130968756, 2130969179, 2130969331};
    public static final int[] attrs31 = new int[]{2130968770, 2130968771, 2130968822, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
            2130968936, 2130968937, 2130969190, 2130969318, 2130969320, 2130969381, 2130969487, 2130969489,
            2130969490, 2130969500};
    public static final int[] attrs32 = new int[]{2130969075, 2130969076};
    public static final int[] attrs33 = new int[]{16843173, 16843551, 2130968625};
    public static final int[] attrs34 = new int[]{16843015, 2130968700, 2130968706, 2130968707};
    /**
     * attrs35 and attrs38 share long runs of ids, but an id's position differs between them:
     * 16843551 is at 13 in attrs35 and at 15 in attrs38, because attrs38 places 16843189 and
     * 16843190 first.
     */
    public static final int[] attrs35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968663,
            2130968664, 2130968665, 2130968716, 2130968805, 2130968885, 2130968954, 2130968955, 2130968956,
            2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964,
            2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969223, 2130969224, 2130969267, 2130969275, 2130969520, 2130969522, 2130969535};
    /**
     * attrs36 ends with 2130969130, and apart from its first id it holds other ids than attrs35
     * and attrs38 in its opening run.
     */
    public static final int[] attrs36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968663, 2130968664, 2130968665, 2130968716,
            2130968802, 2130968805, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968,
            2130968969, 2130968970, 2130968971, 2130968972, 2130969069, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
            2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120,
            2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969130};
    public static final int[] attrs37 = new int[]{2130968807, 2130969279};
    public static final int[] attrs38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968628, 2130968663, 2130968664, 2130968665, 2130968716, 2130968805, 2130968867, 2130968885,
            2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961,
            2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969125, 2130969126, 2130969127, 2130969223, 2130969224, 2130969267, 2130969275,
            2130969520, 2130969522};
    public static final int[] attrs39 = new int[]{2130969063, 2130969379};
    public static final int[] attrs40 = new int[]{16842931, 2130969072, 2130969073, 2130969074, 2130969119, 2130969128, 2130969129};
    public static final int[] attrs41 = new int[]{2130968635, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968854,
            2130968855};
    public static final int[] attrs42 = new int[]{2130968633, 2130968634, 2130968657, 2130968773, 2130968890, 2130968988, 2130969361, 2130969469};
    public static final int[] attrs43 = new int[]{2130968769, 2130968904, 2130968938, 2130969000, 2130969344, 2130969350};
    public static final int[] attrs44 = new int[]{2130968666, 2130968667};
    public static final int[] attrs45 = new int[]{16842766, 2130968652, 2130968653, 2130968677, 2130968904, 2130968918, 2130968945, 2130968946,
            2130969000, 2130969011, 2130969189, 2130969298, 2130969314, 2130969332, 2130969335, 2130969344,
            2130969529};
    public static final int[] attrs46 = new int[]{2130968666};
    public static final int[] attrs47 = new int[]{2130969053, 2130969137};
    public static final int[] attrs48 = new int[]{2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981};
    public static final int[] attrs49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968973, 2130968982, 2130968983, 2130968984,
            2130969527};
    public static final int[] attrs50 = new int[]{16843017, 16843264, 2130968985};
    public static final int[] attrs51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrs52 = new int[]{16843173, 16844052};
    public static final int[] attrs53 = new int[]{2130968627, 2130968694, 2130968823, 2130968844, 2130969250, 2130969315, 2130969316, 2130969317,
            2130969537};
    public static final int[] attrs54 = new int[]{2130969252, 2130969254, 2130969255, 2130969258};
    /**
     * attrs55 has 18 entries. attrs56 and attrs58 each have 20 and begin with 16843551, 16843554,
     * but their tails differ: attrs56 ends at 2130969542, attrs58 at 2130969541.
     */
    public static final int[] attrs55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522};
    public static final int[] attrs56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522, 2130969539,
            2130969540, 2130969541, 2130969542};
    public static final int[] attrs57 = new int[]{2130968846, 2130968885, 2130968987, 2130969061, 2130969225, 2130969267, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969355, 2130969520};
    public static final int[] attrs58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522, 2130969538,
            2130969539, 2130969540, 2130969541};
    public static final int[] attrs59 = new int[]{2130968987, 2130969225, 2130969226, 2130969227, 2130969241, 2130969243, 2130969244, 2130969524,
            2130969525, 2130969526};
    public static final int[] attrs60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968663, 2130968664, 2130968665, 2130968716, 2130968805, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121,
            2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969188, 2130969192,
            2130969197, 2130969201};
    public static final int[] attrs61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968878, 2130968880, 2130969193, 2130969342};
    public static final int[] attrs62 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrs63 = new int[]{2130969023, 2130969027};
    public static final int[] attrs64 = new int[]{16843436, 16843437};
    public static final int[] attrs65 = new int[]{2130968645, 2130968646, 2130968647, 2130968648};
    public static final int[] attrs66 = new int[]{2130969156, 2130969157, 2130969158, 2130969159, 2130969160};
    public static final int[] attrs67 = new int[]{16843296};
    /**
     * attrs68 has 21 entries, so attrs68Index20 reads its last id, 2130969383. It also holds
     * 2130968831 at position 8.
     */
    public static final int[] attrs68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968831,
            2130968904, 2130969012, 2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969314,
            2130969332, 2130969335, 2130969382, 2130969383};
    public static final int[] attrs69 = new int[]{2130968719, 2130969330, 2130969354};
    public static final int[] attrs70 = new int[]{16843277, 2130968856, 2130968857, 2130968858, 2130968859, 2130969238, 2130969304, 2130969554,
            2130969555, 2130969556};
    public static final int[] attrs71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969037, 2130969046, 2130969047, 2130969054,
            2130969055, 2130969059};
    public static final int[] attrs72 = new int[]{16843237, 2130968711, 2130968721, 2130968723, 2130968724, 2130968725, 2130969314, 2130969332,
            2130969335, 2130969376, 2130969382, 2130969383};
    /**
     * attrs73 and attrs74 are equal in content but separate arrays, so a position constant of
     * either set gives the same id when used on the other.
     */
    public static final int[] attrs73 = new int[]{2130968706, 2130969530};
    public static final int[] attrs74 = new int[]{2130968706, 2130969530};
    public static final int[] attrs75 = new int[]{2130969332, 2130969335};
    public static final int[] attrs76 = new int[]{16843958, 16844159, 2130969136};
    public static final int[] attrs77 = new int[]{16842804, 16844159, 2130969136};
    public static final int[] attrs78 = new int[]{2130968757, 2130969062};
    public static final int[] attrs79 = new int[]{2130969232, 2130969387, 2130969488};
    public static final int[] attrs80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrs81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626, 2130968808,
            2130969019, 2130969020, 2130969240, 2130969339, 2130969506};
    public static final int[] attrs82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969297, 2130969384};
    public static final int[] attrs83 = new int[]{2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207};
    public static final int[] attrs84 = new int[]{2130968628, 2130968885, 2130969222, 2130969224, 2130969267, 2130969520};
    public static final int[] attrs85 = new int[]{2130969242, 2130969245};
    public static final int[] attrs86 = new int[]{2130968631, 2130968845, 2130969069, 2130969208, 2130969223, 2130969345};
    public static final int[] attrs87 = new int[]{2130968860, 2130969070};
    public static final int[] attrs88 = new int[]{2130969434, 2130969435, 2130969436};
    public static final int[] attrs89 = new int[]{2130968652, 2130968904, 2130969036, 2130969041, 2130969042, 2130969045, 2130969057, 2130969058,
            2130969059, 2130969066, 2130969194};
    public static final int[] attrs90 = new int[]{2130968993, 2130969195};
    /**
     * attrs91 ends with 2130969332 and 2130969335, the same pair that makes up attrs75.
     */
    public static final int[] attrs91 = new int[]{16842964, 16842973, 16843039, 2130968904, 2130968993, 2130969036, 2130969038, 2130969040,
            2130969041, 2130969042, 2130969043, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969056, 2130969059, 2130969194, 2130969332, 2130969335};
    public static final int[] attrs92 = new int[]{2130968754, 2130969433};
    public static final int[] attrs93 = new int[]{2130968882, 2130968883, 2130968884, 2130969135, 2130969184, 2130969191, 2130969228, 2130969237,
            2130969246, 2130969507, 2130969508, 2130969509};
    public static final int[] attrs94 = new int[]{16843126, 16843465, 2130969249};
    public static final int[] attrs95 = new int[]{2130969373};
    public static final int[] attrs96 = new int[]{16842972, 16843551, 2130969108, 2130969223, 2130969535};
    public static final int[] attrs97 = new int[]{2130969179};
    public static final int[] attrs98 = new int[]{2130969199, 2130969532};
    public static final int[] attrs99 = new int[]{2130969251, 2130969257};
    public static final int[] attrs100 = new int[]{16842948, 16842987, 16842993, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951,
            2130969071, 2130969313, 2130969360, 2130969366};
    public static final int[] attrs101 = new int[]{2130969032};
    public static final int[] attrs102 = new int[]{2130968673};
    public static final int[] attrs103 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968759, 2130968801, 2130968861, 2130968990,
            2130969021, 2130969068, 2130969301, 2130969302, 2130969321, 2130969322, 2130969385, 2130969394,
            2130969536};
    /**
     * attrs104 steps from 2130968826 upward but skips 2130968831. So attrs104Index4 reads
     * 2130968830, and attrs104Index5 reads 2130968832 rather than 2130968831.
     */
    public static final int[] attrs104 = new int[]{2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834,
            2130968835, 2130968836};
    public static final int[] attrs105 = new int[]{2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969332,
            2130969335, 2130969382, 2130969383};
    public static final int[] attrs106 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968991, 2130968992, 2130969064, 2130969065,
            2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969478, 2130969479, 2130969480,
            2130969484, 2130969511, 2130969512, 2130969513, 2130969515};
    public static final int[] attrs107 = new int[]{2130969357, 2130969358, 2130969359};
    /**
     * attrs108 has eight entries, covered by attrs108Index0 through attrs108Index7. The last of
     * them reads 2130969185.
     */
    public static final int[] attrs108 = new int[]{16843039, 2130968610, 2130968629, 2130968649, 2130968652, 2130968653, 2130968904, 2130969185};
    public static final int[] attrs109 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969282};
    public static final int[] attrs110 = new int[]{16842960, 2130968806};
    /**
     * attrs111 matches attrs8 entry for entry, so positions 0 to 5 read the same ids from either
     * array.
     */
    public static final int[] attrs111 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs112 = new int[]{16843161};
    public static final int[] attrs113 = new int[]{2130968862};
    public static final int[] attrs114 = new int[]{16843044, 16843045, 16843074, 2130969347, 2130969364, 2130969398, 2130969399, 2130969403,
            2130969475, 2130969476, 2130969477, 2130969510, 2130969517, 2130969518};
    public static final int[] attrs115 = new int[]{2130969530};
    public static final int[] attrs116 = new int[]{16842754, 16842994, 16843087};
    /**
     * attrs117 counts up by one from 2130969406 and skips 2130969429. For K up to 22 the entry is
     * 2130969406 + K; from 23 on it is 2130969407 + K. For example, position 22 is 2130969428 and
     * position 23 is 2130969430.
     */
    public static final int[] attrs117 = new int[]{2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413,
            2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421,
            2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969430,
            2130969431, 2130969432};
    public static final int[] attrs118 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968974, 2130968983, 2130969437, 2130969465};
    public static final int[] attrs119 = new int[]{2130969463};
    /**
     * attrs120 holds 65 ids: five below 16843100 followed by 60 larger ones. Its constants run
     * from attrs120Index0 to attrs120Index64.
     */
    public static final int[] attrs120 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968683, 2130968684, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968837,
            2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968910, 2130968911, 2130968912,
            2130968913, 2130968914, 2130968915, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925,
            2130968926, 2130968927, 2130968930, 2130968995, 2130968996, 2130968997, 2130968998, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969276, 2130969277, 2130969278, 2130969294, 2130969295, 2130969296, 2130969332, 2130969335,
            2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969391, 2130969392, 2130969393};
    /**
     * attrs121 has three entries, read by attrs121Index0 to attrs121Index2: 16842804, 2130968916
     * and 2130968917.
     */
    public static final int[] attrs121 = new int[]{16842804, 2130968916, 2130968917};
    public static final int[] attrs122 = new int[]{16842927, 16843072, 2130968701, 2130968767, 2130968768, 2130968809, 2130968810, 2130968811,
            2130968812, 2130968813, 2130968814, 2130969154, 2130969155, 2130969186, 2130969194, 2130969230,
            2130969231, 2130969282, 2130969386, 2130969388, 2130969389, 2130969487, 2130969491, 2130969492,
            2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498};
    public static final int[] attrs123 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
    public static final int[] attrs124 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] attrs125 = new int[]{16842960, 2130968642, 2130968803, 2130968804, 2130968899, 2130969070, 2130969220, 2130969267,
            2130969367, 2130969519, 2130969521};
    public static final int[] attrs126 = new int[]{2130968806, 2130969309, 2130969310, 2130969311, 2130969312};
    public static final int[] attrs127 = new int[]{16842752, 16842970, 2130969253, 2130969256, 2130969467};
    public static final int[] attrs128 = new int[]{16842964, 2130968652, 2130968653};
    public static final int[] attrs129 = new int[]{16842948};
    /**
     * attrs130 is the last set. Its first id, 16842960, also appears in attrs9, attrs35, attrs38,
     * attrs80, attrs81, attrs110 and attrs125, at varying positions.
     */
    public static final int[] attrs130 = new int[]{16842960, 16842994, 16842995};
}
