/*
 * Provides fixed lookup data and nothing else: int constants that name positions, with values from
 * 0 to 64, and int arrays whose entries are numeric ids. There are no methods, so the code that
 * uses these tables does the pairing: it takes one array and reads the entry at a position named
 * by one of the constants. The arrays are built once, when the class is initialized, and every
 * reader shares the same array objects. The same id often sits at different positions in different
 * arrays, so a position constant is only correct for the array whose layout it matches, and a
 * value that works for one array can point at a different id in another.
 */
package e.a.b.c;

// Attribute id arrays and the index constants for their entries.
public final class l {

	/**
	 * The int constants are sorted by name, not by value or by array, so neighbouring lines seldom
	 * form a run: A0 is 9, A2 is 0 and A3 is 11. Each one is a compile-time constant, so javac
	 * copies its value into every class that reads it. After changing a value here, every user has
	 * to be recompiled, or it keeps the old number.
	 */
	public final static int A0 = 9;
	public final static int A2 = 0;
	public final static int A3 = 11;
	public final static int A4 = 17;
	public final static int A5 = 21;
	public final static int A6 = 5;
	public final static int A7 = 41;
	public final static int B0 = 10;
	public final static int B2 = 1;
	public final static int B4 = 18;
	public final static int B6 = 6;
	public final static int B7 = 42;
	public final static int C0 = 11;
	public final static int C2 = 2;
	public final static int C3 = 0;
	public final static int C4 = 19;
	public final static int C6 = 7;
	public final static int C7 = 43;
	/**
	 * The names without a digit run from D to J as 0 to 6. At L they drop back to 1 and climb to S
	 * as 8, with no K. Two single-letter constants with adjacent letters are therefore not always
	 * one apart.
	 */
	public final static int D = 0;
	public final static int D0 = 12;
	public final static int D2 = 3;
	public final static int D3 = 1;
	public final static int D4 = 20;
	public final static int D5 = 0;
	public final static int D6 = 8;
	public final static int D7 = 44;
	public final static int E = 1;
	public final static int E0 = 13;
	public final static int E2 = 4;
	public final static int E5 = 1;
	public final static int E6 = 9;
	public final static int E7 = 45;
	public final static int F = 2;
	public final static int F0 = 14;
	public final static int F2 = 5;
	public final static int F3 = 0;
	public final static int F5 = 2;
	public final static int F6 = 10;
	public final static int F7 = 46;
	public final static int G = 3;
	public final static int G0 = 15;
	public final static int G2 = 6;
	public final static int G3 = 1;
	public final static int G5 = 3;
	public final static int G6 = 12;
	public final static int G7 = 47;
	public final static int H = 4;
	public final static int H0 = 16;
	public final static int H2 = 7;
	public final static int H5 = 4;
	public final static int H6 = 14;
	public final static int H7 = 48;
	public final static int I = 5;
	public final static int I0 = 17;
	public final static int I2 = 8;
	public final static int I3 = 0;
	public final static int I5 = 5;
	public final static int I7 = 49;
	public final static int J = 6;
	public final static int J0 = 18;
	public final static int J2 = 9;
	public final static int J3 = 1;
	public final static int J5 = 6;
	public final static int J6 = 0;
	public final static int J7 = 50;
	public final static int K0 = 19;
	public final static int K2 = 10;
	public final static int K4 = 0;
	public final static int K5 = 7;
	public final static int K7 = 51;
	public final static int L = 1;
	public final static int L0 = 20;
	public final static int L2 = 11;
	public final static int L3 = 0;
	public final static int L6 = 0;
	public final static int L7 = 52;
	public final static int M = 2;
	public final static int M0 = 21;
	public final static int M2 = 12;
	public final static int M3 = 1;
	public final static int M6 = 1;
	public final static int M7 = 53;
	public final static int N = 3;
	public final static int N0 = 22;
	public final static int N1 = 0;
	public final static int N2 = 13;
	public final static int N3 = 2;
	public final static int N6 = 2;
	public final static int N7 = 54;
	public final static int O = 4;
	public final static int O0 = 23;
	public final static int O1 = 1;
	public final static int O2 = 14;
	public final static int O6 = 3;
	/**
	 * O7 jumps from N7's 54 straight to 57. No constant in this class holds 55 or 56, so positions
	 * 55 and 56 of any array that long have no name here.
	 */
	public final static int O7 = 57;
	public final static int P = 5;
	public final static int P0 = 24;
	public final static int P2 = 15;
	public final static int P3 = 0;
	public final static int P4 = 0;
	public final static int P6 = 4;
	public final static int P7 = 58;
	public final static int Q = 6;
	public final static int Q0 = 25;
	public final static int Q2 = 16;
	public final static int Q3 = 1;
	public final static int Q6 = 5;
	public final static int Q7 = 59;
	public final static int R = 7;
	public final static int R0 = 26;
	public final static int R1 = 0;
	/**
	 * R2 jumps from Q2's 16 to 19. No name ending in 2 holds 17 or 18, so those two positions have
	 * to be written as literals if they are needed.
	 */
	public final static int R2 = 19;
	public final static int R3 = 2;
	public final static int R4 = 0;
	public final static int R6 = 6;
	public final static int R7 = 60;
	public final static int S = 8;
	public final static int S0 = 27;
	public final static int S2 = 20;
	public final static int S6 = 7;
	public final static int S7 = 61;
	public final static int T0 = 28;
	public final static int T1 = 0;
	public final static int T6 = 8;
	public final static int T7 = 62;
	public final static int U0 = 29;
	public final static int U1 = 1;
	public final static int U2 = 0;
	public final static int U3 = 0;
	public final static int U4 = 0;
	public final static int U5 = 0;
	public final static int U6 = 9;
	public final static int U7 = 63;
	public final static int V0 = 30;
	public final static int V2 = 1;
	public final static int V3 = 1;
	public final static int V4 = 1;
	public final static int V5 = 1;
	public final static int V6 = 10;
	/**
	 * V7 holds 64, the largest value of any constant here. An array read with it needs at least 65
	 * entries, or the read throws ArrayIndexOutOfBoundsException. K6 below has exactly 65 entries.
	 */
	public final static int V7 = 64;
	public final static int W = 0;
	public final static int W0 = 31;
	public final static int W2 = 2;
	public final static int W3 = 2;
	public final static int W4 = 2;
	public final static int W5 = 2;
	public final static int W6 = 11;
	public final static int X = 1;
	public final static int X0 = 32;
	public final static int X4 = 3;
	public final static int X5 = 3;
	public final static int X6 = 12;
	/**
	 * X7, Y7 and Z7 start the digit-7 names at 0, 1 and 2. The lowercase a7 to z7 then cover 15 to
	 * 40 one step apart, and A7 to N7 carry on from 41 to 54. The digit-7 values therefore follow
	 * the lowercase names first, even though the uppercase ones are declared first, and no digit-7
	 * name holds 3 to 14.
	 */
	public final static int X7 = 0;
	public final static int Y = 2;
	public final static int Y0 = 33;
	public final static int Y1 = 0;
	public final static int Y2 = 1;
	public final static int Y4 = 4;
	public final static int Y5 = 4;
	public final static int Y6 = 13;
	public final static int Y7 = 1;
	public final static int Z = 3;
	public final static int Z0 = 34;
	public final static int Z1 = 1;
	public final static int Z2 = 2;
	public final static int Z4 = 5;
	public final static int Z5 = 5;
	public final static int Z6 = 14;
	public final static int Z7 = 2;
	public final static int a0 = 4;
	public final static int a1 = 35;
	public final static int a2 = 2;
	public final static int a3 = 3;
	public final static int a5 = 6;
	public final static int a6 = 6;
	public final static int a7 = 15;
	public final static int b0 = 5;
	public final static int b1 = 36;
	public final static int b3 = 4;
	public final static int b5 = 7;
	public final static int b6 = 7;
	public final static int b7 = 16;
	public final static int c0 = 6;
	public final static int c1 = 37;
	public final static int c3 = 6;
	public final static int c5 = 8;
	public final static int c6 = 8;
	public final static int c7 = 17;
	public final static int c8 = 0;
	public final static int d0 = 7;
	/**
	 * d1 is 39 while c1 is 37, so the lowercase digit-1 run from a1 (35) to f1 (41) skips 38.
	 */
	public final static int d1 = 39;
	public final static int d3 = 7;
	public final static int d5 = 9;
	public final static int d6 = 9;
	public final static int d7 = 18;
	public final static int d8 = 1;
	public final static int e0 = 8;
	public final static int e1 = 40;
	public final static int e3 = 8;
	public final static int e6 = 10;
	public final static int e7 = 19;
	public final static int e8 = 2;
	public final static int f0 = 9;
	public final static int f1 = 41;
	public final static int f3 = 9;
	public final static int f6 = 11;
	public final static int f7 = 20;
	public final static int f8 = 3;
	public final static int g0 = 10;
	/**
	 * g5 is 0 and h5 is 2, so this lowercase run has no name for 1. From h5 on, it climbs one step
	 * at a time up to z5 at 20.
	 */
	public final static int g5 = 0;
	public final static int g6 = 12;
	public final static int g7 = 21;
	public final static int g8 = 4;
	public final static int h0 = 11;
	public final static int h1 = 0;
	public final static int h3 = 0;
	public final static int h5 = 2;
	public final static int h6 = 13;
	public final static int h7 = 22;
	public final static int h8 = 5;
	public final static int i0 = 12;
	public final static int i1 = 1;
	public final static int i3 = 1;
	public final static int i5 = 3;
	public final static int i6 = 14;
	public final static int i7 = 23;
	public final static int i8 = 6;
	public final static int j0 = 13;
	public final static int j1 = 2;
	public final static int j3 = 2;
	public final static int j4 = 0;
	public final static int j5 = 4;
	public final static int j6 = 15;
	public final static int j7 = 24;
	public final static int k0 = 14;
	public final static int k1 = 3;
	public final static int k3 = 3;
	public final static int k4 = 1;
	public final static int k5 = 5;
	public final static int k6 = 16;
	public final static int k7 = 25;
	public final static int l = 0;
	public final static int l0 = 15;
	public final static int l1 = 4;
	public final static int l3 = 4;
	public final static int l4 = 2;
	public final static int l5 = 6;
	public final static int l6 = 17;
	public final static int l7 = 26;
	public final static int m = 1;
	public final static int m0 = 16;
	public final static int m1 = 5;
	public final static int m3 = 5;
	public final static int m4 = 3;
	public final static int m5 = 7;
	public final static int m6 = 18;
	public final static int m7 = 27;
	public final static int n = 2;
	public final static int n1 = 6;
	public final static int n3 = 6;
	public final static int n4 = 4;
	public final static int n5 = 8;
	public final static int n6 = 19;
	public final static int n7 = 28;
	public final static int o = 3;
	public final static int o2 = 0;
	public final static int o3 = 7;
	public final static int o4 = 5;
	public final static int o5 = 9;
	public final static int o6 = 20;
	public final static int o7 = 29;
	public final static int p = 4;
	public final static int p0 = 3;
	public final static int p1 = 0;
	public final static int p2 = 1;
	public final static int p3 = 8;
	public final static int p4 = 6;
	public final static int p5 = 10;
	public final static int p6 = 21;
	public final static int p7 = 30;
	public final static int q = 5;
	public final static int q1 = 1;
	public final static int q3 = 9;
	public final static int q4 = 7;
	public final static int q5 = 11;
	public final static int q6 = 22;
	public final static int q7 = 31;
	public final static int r = 6;
	public final static int r0 = 0;
	public final static int r1 = 2;
	public final static int r4 = 8;
	public final static int r5 = 12;
	public final static int r6 = 23;
	public final static int r7 = 32;
	public final static int s = 7;
	public final static int s0 = 1;
	public final static int s2 = 0;
	public final static int s3 = 0;
	public final static int s4 = 9;
	public final static int s5 = 13;
	public final static int s6 = 24;
	public final static int s7 = 33;
	public final static int t0 = 2;
	public final static int t1 = 0;
	public final static int t2 = 1;
	public final static int t3 = 1;
	public final static int t4 = 10;
	public final static int t5 = 14;
	public final static int t6 = 25;
	public final static int t7 = 34;
	public final static int u0 = 3;
	public final static int u1 = 1;
	public final static int u2 = 2;
	public final static int u3 = 2;
	public final static int u4 = 11;
	public final static int u5 = 15;
	public final static int u7 = 35;
	public final static int v = 0;
	public final static int v0 = 4;
	public final static int v2 = 3;
	public final static int v3 = 3;
	public final static int v4 = 12;
	public final static int v5 = 16;
	public final static int v6 = 0;
	public final static int v7 = 36;
	public final static int w = 1;
	public final static int w0 = 5;
	public final static int w1 = 0;
	public final static int w3 = 4;
	public final static int w4 = 13;
	public final static int w5 = 17;
	public final static int w6 = 1;
	public final static int w7 = 37;
	public final static int x0 = 6;
	public final static int x1 = 1;
	public final static int x3 = 5;
	public final static int x4 = 14;
	public final static int x5 = 18;
	public final static int x6 = 2;
	public final static int x7 = 38;
	public final static int y0 = 7;
	public final static int y1 = 2;
	public final static int y2 = 0;
	public final static int y3 = 6;
	public final static int y4 = 15;
	public final static int y5 = 19;
	public final static int y6 = 3;
	public final static int y7 = 39;
	public final static int z0 = 8;
	public final static int z3 = 10;
	public final static int z4 = 16;
	public final static int z5 = 20;
	public final static int z6 = 4;
	public final static int z7 = 40;
	/**
	 * Holds 29 entries, so valid positions are 0 to 28. A constant of 29 or more used with this
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public final static int[] a = new int[]{
		2130968643, 2130968650, 2130968651, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968853, 2130968877, 2130968878, 2130968904, 2130968994, 2130969001, 2130969008, 2130969009, 2130969012, 2130969024, 2130969044, 2130969154, 2130969233, 2130969282, 2130969299, 2130969300, 2130969386, 2130969390, 2130969487, 2130969499};
	/**
	 * Holds a single entry, so only position 0 is valid. The same value is also the first entry of
	 * m2 and I1.
	 */
	public final static int[] b = new int[]{
		16842931};
	/**
	 * Holds one entry, which is also the first entry of o0.
	 */
	public final static int[] c = new int[]{
		16843071};
	/**
	 * Has length 0, so no position constant is valid for it. Any indexed read throws
	 * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
	 */
	public final static int[] d = new int[0];
	/**
	 * Holds 6 entries, and five of them also appear in a, at other positions. For example,
	 * 2130968994 is at position 3 here but at position 13 in a, so a's constants cannot be reused
	 * for this array.
	 */
	public final static int[] e = new int[]{
		2130968643, 2130968650, 2130968766, 2130968994, 2130969390, 2130969499};
	public final static int[] f = new int[]{
		2130968928, 2130969030};
	public final static int[] g = new int[]{
		16842994, 2130968702, 2130968703, 2130969143, 2130969144, 2130969229, 2130969349, 2130969351};
	/**
	 * Holds the same six values, in the same order, as N5. They are still two separate array
	 * objects, so h == N5 is false even though Arrays.equals(h, N5) is true.
	 */
	public final static int[] h = new int[]{
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	/**
	 * The second entry, 16843161, is also the first entry of j and the only entry of O5.
	 */
	public final static int[] i = new int[]{
		16842960, 16843161};
	public final static int[] j = new int[]{
		16843161, 16843849, 16843850, 16843851};
	/**
	 * Holds 8 entries: three in the lower id range, then five in the higher one.
	 */
	public final static int[] k = new int[]{
		16842964, 16843919, 16844096, 2130968904, 2130968929, 2130969133, 2130969134, 2130969380};
	public final static int[] t = new int[]{
		2130969374, 2130969375, 2130969377, 2130969378};
	public final static int[] u = new int[]{
		2130969131, 2130969132};
	public final static int[] x = new int[]{
		16843033, 2130969365, 2130969485, 2130969486};
	public final static int[] y = new int[]{
		16843074, 2130969481, 2130969482, 2130969483};
	public final static int[] z = new int[]{
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
	/**
	 * Holds 21 entries. Its last four values, from 2130968974 to 2130969465, are also the last
	 * four of u6, at positions 17 to 20 here but 12 to 15 there.
	 */
	public final static int[] A = new int[]{
		16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968886, 2130968887, 2130968888, 2130968889, 2130968891, 2130968892, 2130968893, 2130968894, 2130968952, 2130968974, 2130968983, 2130969067, 2130969136, 2130969437, 2130969465};
	/**
	 * Holds more than a hundred entries, far more than the largest constant value of 64. Positions
	 * past 64 have no name in this class and can only be reached with a literal or a loop.
	 */
	public final static int[] B = new int[]{
		16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968636, 2130968678, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968704, 2130968705, 2130968718, 2130968727, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968787, 2130968788, 2130968794, 2130968824, 2130968868, 2130968873, 2130968874, 2130968879, 2130968881, 2130968896, 2130968897, 2130968900, 2130968901, 2130968903, 2130969008, 2130969022, 2130969139, 2130969140, 2130969141, 2130969142, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969259, 2130969260, 2130969261, 2130969281, 2130969283, 2130969303, 2130969305, 2130969306, 2130969307, 2130969323, 2130969326, 2130969328, 2130969329, 2130969362, 2130969363, 2130969402, 2130969448, 2130969450, 2130969451, 2130969452, 2130969454, 2130969455, 2130969456, 2130969457, 2130969460, 2130969461, 2130969501, 2130969502, 2130969503, 2130969504, 2130969534, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553};
	/**
	 * Holds 7 entries, so valid positions are 0 to 6.
	 */
	public final static int[] C = new int[]{
		2130968644, 2130968654, 2130968656, 2130969010, 2130969187, 2130969239, 2130969533};
	public final static int[] K = new int[]{
		16843065, 2130968999, 2130969025, 2130969198, 2130969338, 2130969341, 2130969511, 2130969514, 2130969516};
	/**
	 * Holds 11 entries. The ids 2130969252, 2130969254 and 2130969255 are at positions 8 to 10
	 * here but at 12 to 14 in V, because V has more entries ahead of them.
	 */
	public final static int[] T = new int[]{
		2130968652, 2130968904, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130969002, 2130969252, 2130969254, 2130969255};
	public final static int[] U = new int[]{
		2130969039};
	/**
	 * Holds 18 entries: two from the lower range, then sixteen from the higher one. The last two
	 * match the two entries of H3.
	 */
	public final static int[] V = new int[]{
		16843039, 16843840, 2130968652, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130968989, 2130969252, 2130969254, 2130969255, 2130969258, 2130969332, 2130969335};
	/**
	 * A single-entry array, so only position 0 is valid.
	 */
	public final static int[] n0 = new int[]{
		2130968624};
	public final static int[] o0 = new int[]{
		16843071, 16843072, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968815, 2130968816, 2130968818, 2130968819, 2130968821};
	/**
	 * Holds 42 entries, so valid positions are 0 to 41. The first seven ids come from the lower
	 * range, and the rest from the higher one.
	 */
	public final static int[] q0 = new int[]{
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968721, 2130968722, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968747, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968918, 2130969000, 2130969013, 2130969018, 2130969314, 2130969332, 2130969335, 2130969344, 2130969462, 2130969466};
	/**
	 * Holds 7 entries. Its ids 2130969330 and 2130969354 also form the last two entries of T2, at
	 * positions 4 and 6 here but 1 and 2 there.
	 */
	public final static int[] g1 = new int[]{
		2130968720, 2130968739, 2130968740, 2130968741, 2130969330, 2130969352, 2130969354};
	public final static int[] o1 = new int[]{
		2130969026, 2130969028, 2130969029};
	public final static int[] s1 = new int[]{
		2130968755, 2130968758};
	public final static int[] v1 = new int[]{
		2130968756, 2130969179, 2130969331};
	public final static int[] z1 = new int[]{
		2130968770, 2130968771, 2130968822, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130969190, 2130969318, 2130969320, 2130969381, 2130969487, 2130969489, 2130969490, 2130969500};
	public final static int[] A1 = new int[]{
		2130969075, 2130969076};
	public final static int[] B1 = new int[]{
		16843173, 16843551, 2130968625};
	public final static int[] C1 = new int[]{
		16843015, 2130968700, 2130968706, 2130968707};
	/**
	 * Opens with the same ids as G1, but the two layouts drift apart. 2130968885 is at position 33
	 * here and at 36 in G1, because G1 puts 16843189, 16843190 and 2130968867 before it. G1 also
	 * has no entry for the final 2130969535 found here.
	 */
	public final static int[] D1 = new int[]{
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968663, 2130968664, 2130968665, 2130968716, 2130968805, 2130968885, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969223, 2130969224, 2130969267, 2130969275, 2130969520, 2130969522, 2130969535};
	/**
	 * Shares long runs of ids with D1 and G1, but has its own lower-range entries near the start.
	 * Positions here therefore do not line up with either of those arrays.
	 */
	public final static int[] E1 = new int[]{
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968663, 2130968664, 2130968665, 2130968716, 2130968802, 2130968805, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969069, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969130};
	public final static int[] F1 = new int[]{
		2130968807, 2130969279};
	/**
	 * Matches D1 up to position 12. From there it is shifted by two because of 16843189 and
	 * 16843190, then by three after 2130968867 is added. Its last entry is 2130969522, where D1
	 * has one more.
	 */
	public final static int[] G1 = new int[]{
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968663, 2130968664, 2130968665, 2130968716, 2130968805, 2130968867, 2130968885, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969223, 2130969224, 2130969267, 2130969275, 2130969520, 2130969522};
	public final static int[] H1 = new int[]{
		2130969063, 2130969379};
	public final static int[] I1 = new int[]{
		16842931, 2130969072, 2130969073, 2130969074, 2130969119, 2130969128, 2130969129};
	public final static int[] J1 = new int[]{
		2130968635, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968854, 2130968855};
	public final static int[] K1 = new int[]{
		2130968633, 2130968634, 2130968657, 2130968773, 2130968890, 2130968988, 2130969361, 2130969469};
	public final static int[] L1 = new int[]{
		2130968769, 2130968904, 2130968938, 2130969000, 2130969344, 2130969350};
	public final static int[] M1 = new int[]{
		2130968666, 2130968667};
	public final static int[] P1 = new int[]{
		16842766, 2130968652, 2130968653, 2130968677, 2130968904, 2130968918, 2130968945, 2130968946, 2130969000, 2130969011, 2130969189, 2130969298, 2130969314, 2130969332, 2130969335, 2130969344, 2130969529};
	public final static int[] Q1 = new int[]{
		2130968666};
	public final static int[] S1 = new int[]{
		2130969053, 2130969137};
	public final static int[] V1 = new int[]{
		2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981};
	public final static int[] W1 = new int[]{
		16844082, 16844083, 16844095, 16844143, 16844144, 2130968973, 2130968982, 2130968983, 2130968984, 2130969527};
	public final static int[] X1 = new int[]{
		16843017, 16843264, 2130968985};
	public final static int[] b2 = new int[]{
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
	public final static int[] c2 = new int[]{
		16843173, 16844052};
	public final static int[] d2 = new int[]{
		2130968627, 2130968694, 2130968823, 2130968844, 2130969250, 2130969315, 2130969316, 2130969317, 2130969537};
	public final static int[] e2 = new int[]{
		2130969252, 2130969254, 2130969255, 2130969258};
	/**
	 * Holds 18 entries. Entries 1 to 11 equal j8 exactly, so j8[i] equals f2[i + 1]. It also keeps
	 * 16843552 and 16843553, which g2 and i2 leave out. As a result, 16843554 is at position 3
	 * here but at position 1 in g2.
	 */
	public final static int[] f2 = new int[]{
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522};
	/**
	 * Holds 20 entries. Positions 0 to 15 are identical to i2, but positions 16 to 19 hold
	 * 2130969539 to 2130969542, while i2 holds 2130969538 to 2130969541. A constant above 15
	 * therefore reads a different id in each array.
	 */
	public final static int[] g2 = new int[]{
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522, 2130969539, 2130969540, 2130969541, 2130969542};
	public final static int[] h2 = new int[]{
		2130968846, 2130968885, 2130968987, 2130969061, 2130969225, 2130969267, 2130969269, 2130969270, 2130969271, 2130969272, 2130969355, 2130969520};
	/**
	 * Holds 20 entries. It shares its first 16 with g2, then ends one id lower at each of the last
	 * four positions.
	 */
	public final static int[] i2 = new int[]{
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968846, 2130968987, 2130969223, 2130969225, 2130969520, 2130969522, 2130969538, 2130969539, 2130969540, 2130969541};
	public final static int[] j2 = new int[]{
		2130968987, 2130969225, 2130969226, 2130969227, 2130969241, 2130969243, 2130969244, 2130969524, 2130969525, 2130969526};
	/**
	 * Shares most of its higher-range run with D1 but skips 2130969108. Every entry after that
	 * point in the run sits one place earlier than a straight count from 2130969077 would give.
	 */
	public final static int[] k2 = new int[]{
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968663, 2130968664, 2130968665, 2130968716, 2130968805, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969188, 2130969192, 2130969197, 2130969201};
	public final static int[] l2 = new int[]{
		16842927, 16842948, 16843046, 16843047, 16843048, 2130968878, 2130968880, 2130969193, 2130969342};
	public final static int[] m2 = new int[]{
		16842931, 16842996, 16842997, 16843137};
	public final static int[] n2 = new int[]{
		2130969023, 2130969027};
	public final static int[] q2 = new int[]{
		16843436, 16843437};
	public final static int[] r2 = new int[]{
		2130968645, 2130968646, 2130968647, 2130968648};
	public final static int[] w2 = new int[]{
		2130969156, 2130969157, 2130969158, 2130969159, 2130969160};
	public final static int[] x2 = new int[]{
		16843296};
	public final static int[] z2 = new int[]{
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968831, 2130968904, 2130969012, 2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969314, 2130969332, 2130969335, 2130969382, 2130969383};
	public final static int[] T2 = new int[]{
		2130968719, 2130969330, 2130969354};
	public final static int[] X2 = new int[]{
		16843277, 2130968856, 2130968857, 2130968858, 2130968859, 2130969238, 2130969304, 2130969554, 2130969555, 2130969556};
	public final static int[] g3 = new int[]{
		16843191, 16843192, 16843193, 16843194, 2130969037, 2130969046, 2130969047, 2130969054, 2130969055, 2130969059};
	public final static int[] r3 = new int[]{
		16843237, 2130968711, 2130968721, 2130968723, 2130968724, 2130968725, 2130969314, 2130969332, 2130969335, 2130969376, 2130969382, 2130969383};
	/**
	 * Holds the same two ids, in the same order, as E3. R5 holds only the second of them, so
	 * position 1 here corresponds to position 0 in R5.
	 */
	public final static int[] B3 = new int[]{
		2130968706, 2130969530};
	public final static int[] E3 = new int[]{
		2130968706, 2130969530};
	/**
	 * The pair 2130969332 and 2130969335 also appears as two adjacent entries in several larger
	 * arrays, such as q0, V, z2 and K6. It sits at a different position in each of them.
	 */
	public final static int[] H3 = new int[]{
		2130969332, 2130969335};
	/**
	 * Differs from O3 only at position 0, so positions 1 and 2 read the same ids in both arrays.
	 */
	public final static int[] K3 = new int[]{
		16843958, 16844159, 2130969136};
	public final static int[] O3 = new int[]{
		16842804, 16844159, 2130969136};
	public final static int[] S3 = new int[]{
		2130968757, 2130969062};
	public final static int[] T3 = new int[]{
		2130969232, 2130969387, 2130969488};
	/**
	 * Holds 6 ids from the lower range. Five of them also appear in Y3, but 16843232 does not.
	 */
	public final static int[] X3 = new int[]{
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
	/**
	 * Holds 23 entries: thirteen from the lower range, then ten from the higher one.
	 */
	public final static int[] Y3 = new int[]{
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626, 2130968808, 2130969019, 2130969020, 2130969240, 2130969339, 2130969506};
	public final static int[] Z3 = new int[]{
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969297, 2130969384};
	public final static int[] a4 = new int[]{
		2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207};
	public final static int[] b4 = new int[]{
		2130968628, 2130968885, 2130969222, 2130969224, 2130969267, 2130969520};
	public final static int[] c4 = new int[]{
		2130969242, 2130969245};
	public final static int[] d4 = new int[]{
		2130968631, 2130968845, 2130969069, 2130969208, 2130969223, 2130969345};
	public final static int[] e4 = new int[]{
		2130968860, 2130969070};
	public final static int[] f4 = new int[]{
		2130969434, 2130969435, 2130969436};
	public final static int[] g4 = new int[]{
		2130968652, 2130968904, 2130969036, 2130969041, 2130969042, 2130969045, 2130969057, 2130969058, 2130969059, 2130969066, 2130969194};
	public final static int[] h4 = new int[]{
		2130968993, 2130969195};
	/**
	 * Holds 23 entries. It shares many ids with g4, but with extra ids in between, so the two
	 * arrays' positions do not match.
	 */
	public final static int[] i4 = new int[]{
		16842964, 16842973, 16843039, 2130968904, 2130968993, 2130969036, 2130969038, 2130969040, 2130969041, 2130969042, 2130969043, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969056, 2130969059, 2130969194, 2130969332, 2130969335};
	public final static int[] E4 = new int[]{
		2130968754, 2130969433};
	public final static int[] F4 = new int[]{
		2130968882, 2130968883, 2130968884, 2130969135, 2130969184, 2130969191, 2130969228, 2130969237, 2130969246, 2130969507, 2130969508, 2130969509};
	public final static int[] G4 = new int[]{
		16843126, 16843465, 2130969249};
	public final static int[] H4 = new int[]{
		2130969373};
	public final static int[] I4 = new int[]{
		16842972, 16843551, 2130969108, 2130969223, 2130969535};
	public final static int[] J4 = new int[]{
		2130969179};
	public final static int[] L4 = new int[]{
		2130969199, 2130969532};
	public final static int[] M4 = new int[]{
		2130969251, 2130969257};
	/**
	 * Holds 12 entries. Its first id, 16842948, is also the only entry of o8.
	 */
	public final static int[] N4 = new int[]{
		16842948, 16842987, 16842993, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130969071, 2130969313, 2130969360, 2130969366};
	public final static int[] O4 = new int[]{
		2130969032};
	public final static int[] Q4 = new int[]{
		2130968673};
	public final static int[] S4 = new int[]{
		16842970, 16843039, 16843296, 16843364, 2130968759, 2130968801, 2130968861, 2130968990, 2130969021, 2130969068, 2130969301, 2130969302, 2130969321, 2130969322, 2130969385, 2130969394, 2130969536};
	public final static int[] T4 = new int[]{
		2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836};
	public final static int[] e5 = new int[]{
		2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969332, 2130969335, 2130969382, 2130969383};
	/**
	 * Holds 22 entries, so valid positions are 0 to 21.
	 */
	public final static int[] f5 = new int[]{
		16842766, 16842788, 16843078, 16843486, 16843487, 2130968991, 2130968992, 2130969064, 2130969065, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969478, 2130969479, 2130969480, 2130969484, 2130969511, 2130969512, 2130969513, 2130969515};
	public final static int[] B5 = new int[]{
		2130969357, 2130969358, 2130969359};
	public final static int[] C5 = new int[]{
		16843039, 2130968610, 2130968629, 2130968649, 2130968652, 2130968653, 2130968904, 2130969185};
	public final static int[] L5 = new int[]{
		16842930, 16843126, 16843131, 16843362, 2130969282};
	public final static int[] M5 = new int[]{
		16842960, 2130968806};
	/**
	 * Has the same contents, in the same order, as h, but is a distinct array object.
	 */
	public final static int[] N5 = new int[]{
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
	/**
	 * Holds one id, which also appears in i and j.
	 */
	public final static int[] O5 = new int[]{
		16843161};
	public final static int[] P5 = new int[]{
		2130968862};
	public final static int[] Q5 = new int[]{
		16843044, 16843045, 16843074, 2130969347, 2130969364, 2130969398, 2130969399, 2130969403, 2130969475, 2130969476, 2130969477, 2130969510, 2130969517, 2130969518};
	public final static int[] R5 = new int[]{
		2130969530};
	public final static int[] S5 = new int[]{
		16842754, 16842994, 16843087};
	/**
	 * Holds 26 entries in nearly consecutive order, but 2130969429 is absent. Positions 0 to 22
	 * hold 2130969406 to 2130969428, so position 23 holds 2130969430 instead of the next number in
	 * sequence.
	 */
	public final static int[] T5 = new int[]{
		2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969430, 2130969431, 2130969432};
	/**
	 * Holds 16 entries: twelve from the lower range, then the same four higher-range ids that
	 * close A.
	 */
	public final static int[] u6 = new int[]{
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968974, 2130968983, 2130969437, 2130969465};
	public final static int[] I6 = new int[]{
		2130969463};
	/**
	 * Holds 65 entries, so its last valid position is 64, which is the largest value of any
	 * constant in this class.
	 */
	public final static int[] K6 = new int[]{
		16842766, 16842906, 16843039, 16843071, 16843088, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968930, 2130968995, 2130968996, 2130968997, 2130968998, 2130969004, 2130969005, 2130969006, 2130969007, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969276, 2130969277, 2130969278, 2130969294, 2130969295, 2130969296, 2130969332, 2130969335, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969391, 2130969392, 2130969393};
	public final static int[] W7 = new int[]{
		16842804, 2130968916, 2130968917};
	/**
	 * Holds 30 entries. Several ids, including 2130968809 to 2130968814, also appear in a, at
	 * different positions.
	 */
	public final static int[] a8 = new int[]{
		16842927, 16843072, 2130968701, 2130968767, 2130968768, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130969154, 2130969155, 2130969186, 2130969194, 2130969230, 2130969231, 2130969282, 2130969386, 2130969388, 2130969389, 2130969487, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498};
	public final static int[] b8 = new int[]{
		16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
	/**
	 * Holds 11 entries, each equal to the f2 entry one position later.
	 */
	public final static int[] j8 = new int[]{
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
	public final static int[] k8 = new int[]{
		16842960, 2130968642, 2130968803, 2130968804, 2130968899, 2130969070, 2130969220, 2130969267, 2130969367, 2130969519, 2130969521};
	/**
	 * Holds 5 entries. Its first id, 2130968806, is also the second entry of M5.
	 */
	public final static int[] l8 = new int[]{
		2130968806, 2130969309, 2130969310, 2130969311, 2130969312};
	public final static int[] m8 = new int[]{
		16842752, 16842970, 2130969253, 2130969256, 2130969467};
	public final static int[] n8 = new int[]{
		16842964, 2130968652, 2130968653};
	/**
	 * A single entry, 16842948, which also opens D1, E1, G1, k2 and N4, and is the second entry of
	 * l2.
	 */
	public final static int[] o8 = new int[]{
		16842948};
	/**
	 * Holds three lower-range ids, so valid positions are 0 to 2.
	 */
	public final static int[] p8 = new int[]{
		16842960, 16842994, 16842995};
}
