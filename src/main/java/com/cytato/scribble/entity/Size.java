package com.cytato.scribble.entity;

public class Size {

    /**
     * Create a new size.
     *
     * @param width The width of the size.
     * @param height The height of the size.
     */
    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public final int mWidth;
    public final int mHeight;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size other = (Size) obj;
            return this.mWidth == other.mWidth && this.mHeight == other.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    /**
     * Always throws and never returns. The return type lets callers write throw invalidSize(s) so
     * flow analysis sees the exit.
     */
    public static NumberFormatException invalidSize(String s) {
        throw new NumberFormatException("Invalid Size: \"" + s + "\"");
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits before XOR with height, so swapped sizes differ: 1x2 gives
        // 65538, 2x1 gives 131073.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    /**
     * Get the width of the size.
     *
     * @return The width of the size.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Get the height of the size.
     *
     * @return The height of the size.
     */
    public int getHeight() {
        return mHeight;
    }
}
