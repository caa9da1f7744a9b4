/*
 * Shared integer codes and one colour, kept as fields of an interface so that implementing classes
 * can use them unqualified. Every field is implicitly public static final, including pieceOne,
 * pieceTwo and greenColor.
 */
package app.drawtool;

import java.awt.Color;

public interface LayoutConstants {
	public static final int kindOne = 0x01;
	public static final int kindTwo = 0x02;

	public static final int stateOne = 0x01;
	public static final int stateTwo = 0x02;
	/**
	 * This has the same value as stateOne, just as flagOneB and flagTwoB equal flagOne and
	 * flagTwo, so comparisons cannot tell these pairs apart.
	 */
	public static final int stateOneB = 0x01;
	public static final int stateZero = 0x00;
	public static final int stateNone = -1;

	public static final int sizeEight = 0x08;
	public static final int sizeHundred = 100;

	public static final int flagOne = 0x01;
	public static final int flagTwo = 0x02;
	public static final int flagOneB = 0x01;
	public static final int flagTwoB = 0x02;
	public static final int codeThree = 0x03;

	public static final int codeFour = 0x04;
	public static final int codeFive = 0x05;
	public static final int codeSix = 0x06;
	public static final int codeSeven = 0x07;
	public static final int codeEight = 0x08;
	public static final int codeNine = 0x09;
	public static final int codeTen = 0x0a;
	public static final int codeEleven = 0x0b;
	public static final int codeTwelve = 0x0c;
	public static final int codeThirteen = 0x0d;
	public static final int codeFourteen = 0x0e;
	public static final int codeFifteen = 0x0f;
	public static final int codeSixteen = 0x10;

	public static final int partOne = 0x01;
	public static final int partTwo = 0x02;
	public static final int partThree = 0x03;
	public static final int partFour = 0x04;
	static final int pieceOne = 0x01;
	static final int pieceTwo = 0x02;
	Color greenColor = new Color(0xAB, 0xF3, 0x69);
}
