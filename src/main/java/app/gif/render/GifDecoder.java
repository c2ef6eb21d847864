/*
 * Decodes a whole GIF stream into a Vector of Frame objects, each a full-canvas ARGB_4444 bitmap
 * with its delay in milliseconds. read resets the state, and readHeader takes the logical screen
 * size and global color table. decodeFrames then walks the block sequence. A graphic control
 * extension sets disposal, transparency and delay for the following image, and each image
 * descriptor is LZW-decoded into palette indexes and composited over the previous frame according
 * to the last disposal mode. Any failure sets status nonzero, and the loops stop once isError sees
 * it; read then closes the stream and posts "successParseGif" on the default EventBus.
 */
package app.gif.render;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class GifDecoder {
    public int width;
    public int height;
    public boolean hasGlobalTable;
    /**
     * Number of entries, 2 << (packed & 7); a field value of 7 gives 256.
     */
    public int globalTableSize;
    public int bgIndex;
    public int bgColor;
    /**
     * Background color saved with the previous frame, used when that frame's disposal fills its
     * area.
     */
    public int lastBgColor;
    public int[] globalColorTable;

    public InputStream inputStream;
    /**
     * 0 while no error, STATUS_FORMAT_ERROR (1) for malformed or truncated data, STATUS_OPEN_ERROR
     * (2) when read gets a null stream.
     */
    public int status;
    public int frameCount = 0;
    /**
     * Not changed by decoding; GifTexture advances it to choose the frame to show.
     */
    public int currentFrame = 0;
    public Vector<Frame> frames;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public boolean hasLocalTable;
    public boolean interlace;
    public int localTableSize;

    public int[] localColorTable;
    /**
     * Either localColorTable or globalColorTable for the frame being decoded; its transparent
     * entry is zeroed while that frame is composited.
     */
    public int[] activeColorTable;
    public int transIndex;

    /**
     * 256 bytes hold the largest sub-block, whose size byte cannot exceed 255.
     */
    public byte[] block = new byte[256]; // current data block
    public int blockSize = 0; // block size

    /**
     * nextDisposal comes from the latest graphic control extension and moves into lastDisposal
     * after the image it precedes, so it governs how the following frame starts.
     */
    public int nextDisposal = 0;
    public int lastDisposal = 0;

    public boolean hasTransparency = false;
    /**
     * Milliseconds: the extension's hundredths of a second times 10.
     */
    public int delay = 0;

    /**
     * LZW string table: entry n is string prefix[n] followed by byte suffix[n], and pixelStack
     * holds one decoded string in reverse. All three are allocated once and reused across frames.
     */
    public short[] prefix;
    public byte[] suffix;
    public byte[] pixelStack;
    /**
     * One palette index per pixel of the current frame, reallocated only when a larger frame needs
     * more room.
     */
    public byte[] pixels;

    public Bitmap currentBitmap;
    public int lastFrameX;
    public int lastFrameY;
    public int lastFrameWidth;
    public int lastFrameHeight;
    /**
     * Canvas of the last composited frame, copied as the starting point of the next one.
     */
    public Bitmap previousFrame;

    public class Frame{
        public Bitmap bitmap;
        public int delay;
        public Frame(Bitmap bitmap, int delay){
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    /**
     * Returns null for any index outside 0..frameCount-1.
     */
    public Bitmap getFrame(int index){
        if(index >=0 && index < frameCount){
            return frames.elementAt(index).bitmap;
        }
        return null;
    }

    /**
     * pixels, prefix, suffix and pixelStack are kept because they are refilled for each frame.
     */
    public void reset() {
        status = 0;
        frameCount = 0;
        frames = new Vector<>();
        globalColorTable = null;
        localColorTable = null;
        previousFrame = null;
        lastDisposal = 0;
        nextDisposal = 0;
    }
    /**
     * At end of stream InputStream.read gives -1, which is passed on without setting status; only
     * a thrown exception sets a format error, and then 0 is returned.
     */
    public int readByte(){
        int curByte = 0;
        try {
            curByte = inputStream.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }
    /**
     * Reads a length byte, then that many bytes into block, looping because read may return fewer
     * bytes than asked; a short block sets a format error. A length byte of 0 (terminator) or -1
     * (end of stream) reads nothing and returns 0.
     */
    public int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count;
                while (n < blockSize) {
                    count = inputStream.read(block, n, blockSize - n);
                    if (count == -1)
                        break;
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }
    public void decodeFrames(){
        int nullCode = -1;
        boolean done = false; // true once the trailer is reached
        int code;
        int i, bits = 0, datum,  count = 0,  first, top, bi, pi;
        int clear;// clear code and end of info. codes
        int npix; // total pixel
        int available;
        int inCode;
        while (!done && !this.isError()) {
            // At end of stream this is -1 and falls to the default case, so input without a
            // trailer ends with a format error after the frames already decoded.
            int label = this.readByte();
            switch (label) {
                case 0x2C: // an image
                    // read x/y co-ordinate of SMP frame
                    this.frameX = this.readShort();
                    this.frameY = this.readShort();
                    // read width/height of  frame
                    this.frameWidth = this.readShort();
                    this.frameHeight = this.readShort();
                    int packed = this.readByte();
                    this.hasLocalTable = (packed & 0x80) != 0;
                    this.interlace = (packed & 0x40) !=  0;
                    // Computed even without a local table; 2 << (packed & 7) ranges from 2 to 256.
                    this.localTableSize = 2 <<  (packed &  7);
                    if (this.hasLocalTable) {
                        this.localColorTable = readColorTable(this.localTableSize);
                        this.activeColorTable = this.localColorTable;
                    } else {
                        this.activeColorTable = globalColorTable;
                        // The transIndex compared here is the one from the latest graphic control
                        // extension; a match makes the background color 0, fully transparent.
                        if(bgIndex == transIndex){
                            bgColor = 0;
                        }
                    }
                    if (this.activeColorTable == null) {
                        this.status = STATUS_FORMAT_ERROR;
                    }
                    // Color tables always have 256 entries, so any index 0..255 passes this check.
                    if (this.hasTransparency && !this.isError()
                            && (this.transIndex < 0 || this.transIndex >= this.activeColorTable.length)) {
                        this.status = STATUS_FORMAT_ERROR;
                    }
                    // The long product keeps the size check from overflowing, so a huge frame is
                    // rejected instead of wrapping npix negative.
                    if (this.frameX < 0 || this.frameY < 0
                            || this.frameWidth < 0 || this.frameHeight < 0
                            || (long) this.frameWidth * this.frameHeight > Integer.MAX_VALUE) {
                        this.status = STATUS_FORMAT_ERROR;
                    }
                    if (this.isError()) {
                        return;
                    }
                    // The transparent entry is zeroed so its pixels are skipped during
                    // compositing, where only nonzero colors are written, and it is restored once
                    // the frame is added.
                    int save = 0;
                    if (this.hasTransparency) {
                        save = this.activeColorTable[this.transIndex];
                        this.activeColorTable[this.transIndex] = 0;
                    }
                    npix = this.frameWidth * this.frameHeight;
                    if (this.pixels == null || this.pixels.length < npix) {
                        this.pixels = new byte[npix]; // allocatePixels
                    }
                    if (this.prefix == null) {
                        this.prefix = new short[4096];
                    }
                    if (this.suffix == null) {
                        this.suffix = new byte[4096];
                    }
                    if (this.pixelStack == null) {
                        this.pixelStack = new byte[4097];
                    }
                    // Initialize GIF data stream decoder.
                    int dataSize = this.readByte();
                    // dataSize is the LZW minimum code size; codes are at most 12 bits wide, so 12
                    // or more is rejected.
                    if (dataSize < 0 || dataSize >= 12) {
                        this.status = STATUS_FORMAT_ERROR;
                        return;
                    }
                    // Example: dataSize 8 gives clear 256, end code 257, first free entry 258,
                    // initial codeSize 9 and codeMask 511.
                    clear = 1 << dataSize;
                    int endOfInformation = clear + 1;

                    available = clear + 2;
                    int oldCode = -1;
                    int codeSize = dataSize + 1;
                    int codeMask = (1 << codeSize) - 1;
                    // Entries below clear are the single-byte strings for each palette index.
                    for (code = 0; code < clear; code++) {
                        prefix[code] = 0;
                        suffix[code] = (byte) code;
                    }

                    // Decode GIF pixel stream.
                    datum = bits = count = first = top = pi = bi = 0;
                    // Stops after npix pixels, or earlier on end of data, the end code, an
                    // out-of-range code or a full table.
                    for (i = 0; i < npix; ) {
                        // top == 0 means no decoded bytes are waiting, so a new code must be read.
                        if (top == 0) {
                            if (bits < codeSize) {
                                // Load bytes until there are enough bits for a code.
                                if (count == 0) {
                                    // Read a new data block.
                                    count = this.readBlock();
                                    if (count <= 0) {
                                        break;
                                    }
                                    bi = 0;
                                }
                                // Bytes are packed least significant bit first, so each new byte
                                // goes above the bits already held.
                                datum += (block[bi] & 0xff) << bits;
                                bits += 8;
                                bi++;
                                count--;
                                continue;
                            }
                            // Get the next code.
                            code = datum & codeMask;
                            datum >>= codeSize;
                            bits -= codeSize;
                            // Interpret the code.
                            if ((code > available) || (code == endOfInformation))
                                break;
                            // A code beyond available has no table entry yet and, like the end
                            // code, has already stopped the frame; a clear code resets the code
                            // width and the next free entry.
                            if (code == clear) {
                                // Reset decoder.
                                codeSize = dataSize + 1;
                                codeMask = (1 << codeSize) - 1;
                                available = clear + 2;
                                oldCode = nullCode;
                                continue;
                            }
                            // The first code after a clear is output directly and adds no table
                            // entry.
                            if (oldCode == nullCode) {
                                pixelStack[top++] = suffix[code];
                                oldCode = code;
                                first = code;
                                continue;
                            }
                            inCode = code;
                            // A code equal to available is the entry being defined: its string is
                            // the previous string plus that string's first byte, so that byte is
                            // pushed and decoding continues from oldCode.
                            if (code == available) {
                                pixelStack[top++] = (byte) first;
                                code = oldCode;
                            }
                            // Walks the prefix chain, pushing suffixes in reverse; popping later
                            // yields them in order.
                            while (code > clear) {
                                pixelStack[top++] = suffix[code];
                                code = prefix[code];
                            }
                            first = suffix[code] & 0xff;
                            // With 4096 entries nothing more can be added, and decoding of this
                            // frame stops.
                            if (available >= 4096) {
                                break;
                            }
                            pixelStack[top++] = (byte) first;
                            prefix[available] = (short) oldCode;
                            suffix[available] = (byte) first;
                            available++;
                            // Widens codes when available reaches the next power of two: with
                            // codeSize 9 and codeMask 511, available 512 gives 512 & 511 == 0, so
                            // codeSize becomes 10 and codeMask 1023.
                            if (((available & codeMask) == 0)
                                    && (available < 4096)) {
                                codeSize++;
                                codeMask += available;
                            }
                            oldCode = inCode;
                        }
                        // Pop a pixel off the pixel stack.
                        top--;
                        // One pixel is emitted per outer iteration; code reading resumes once the
                        // stack is empty.
                        pixels[pi++] = pixelStack[top];
                        i++;
                    }
                    // Pixels the stream did not supply are set to index 0.
                    for (i = pi; i < npix; i++)
                    {
                        pixels[i] = 0; // clear missing pixels
                    }
                    // Consumes any remaining sub-blocks through the zero-length terminator.
                    skipBlocks();
                    if (this.isError()) {
                        done = true;
                    } else {
                        this.frameCount++;

                        this.currentBitmap = Bitmap.createBitmap(
                                this.width,
                                this.height,
                                Bitmap.Config.ARGB_4444);
                        // A new int array is all zero, fully transparent, which is the canvas when
                        // no previous frame is copied.
                        int[] currentPixels = new int[this.width * this.height];

                        // dispose frame
                        if (this.lastDisposal > 0) {
                            // Disposal 3 restores the frame before the previous one: after the
                            // increment frameCount might be 4, so n is 2 and getFrame(1), the
                            // second frame, becomes the base; with n of 0 or less the canvas
                            // starts empty.
                            if (this.lastDisposal == 3) {
                                // roll back to previous non-restore-to-previous frame
                                int n = this.frameCount - 2;
                                if (n > 0) {
                                    this.previousFrame = this.getFrame(n-1);
                                } else {
                                    this.previousFrame = null;
                                }
                            }
                            if (this.previousFrame != null) {
                                this.previousFrame.getPixels(currentPixels, 0, this.width, 0, 0,
                                        this.width, this.height);
                                // Disposal 2 clears the previous frame's rectangle to its
                                // background color, or to 0 when the current frame has
                                // transparency, clipped at the bottom and right edges of the
                                // canvas.
                                if (this.lastDisposal == 2) { // fill last image rect area with background color
                                    int c = 0;
                                    if (!this.hasTransparency) {
                                        c = this.lastBgColor;
                                    }
                                    for (i = 0; i < this.lastFrameHeight; i++) {
                                        int fillLine = i + this.lastFrameY;
                                        if (fillLine >= this.height) {
                                            break;
                                        }
                                        int n1 = fillLine * this.width + this.lastFrameX;
                                        int n2 = n1 + this.lastFrameWidth;
                                        int lineEnd = (fillLine + 1) * this.width;
                                        if (n2 > lineEnd) {
                                            n2 = lineEnd;
                                        }
                                        while (n1 < n2) {
                                            currentPixels[n1++] = c;
                                        }
                                    }
                                }
                            }
                        }
                        // copy each source line to the appropriate place in the destination
                        int pass = 1;
                        // Interlaced rows arrive in four passes: every eighth row from 0, every
                        // eighth from 4, every fourth from 2, every second from 1. For frameHeight
                        // 10 the rows are 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
                        int inc = 8;
                        int iline = 0;
                        for (i = 0; i < this.frameHeight; i++) {
                            int line = i;
                            if (this.interlace) {
                                if (iline >= this.frameHeight) {
                                    pass++;
                                    switch (pass) {
                                        case 2:
                                            iline = 4;
                                            break;
                                        case 3:
                                            iline = 2;
                                            inc = 4;
                                            break;
                                        case 4:
                                            iline = 1;
                                            inc = 2;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                line = iline;
                                iline += inc;
                            }
                            // Rows past the canvas bottom are dropped, and dlim clips each row at
                            // the right canvas edge.
                            line += this.frameY;
                            if (line < this.height) {
                                int k = line * this.width;
                                int dx = k + this.frameX; // start of line in dest
                                int dlim = dx + this.frameWidth; // end of dest line
                                if ((k + this.width) < dlim) {
                                    dlim = k + this.width; // past dest edge
                                }
                                int sx = i * this.frameWidth; // start of line in source
                                while (dx < dlim) {
                                    // map color and insert in destination
                                    int index = this.pixels[sx++] & 0xff;
                                    int c = this.activeColorTable[index];
                                    // Table entries carry alpha 0xff, so only the zeroed
                                    // transparent entry is 0 and leaves the canvas pixel below
                                    // visible.
                                    if (c != 0) {
                                        currentPixels[dx] = c;
                                    }
                                    dx++;
                                }
                            }
                        }
                        this.currentBitmap = Bitmap.createBitmap(currentPixels, this.width,
                                this.height, Bitmap.Config.ARGB_4444);
                        this.frames.addElement(new Frame(this.currentBitmap, this.delay));
                        if (this.hasTransparency) {
                            this.activeColorTable[this.transIndex] = save;
                        }
                        // This frame's disposal, rectangle and background become the last values
                        // for the next image, and the extension-derived values return to defaults
                        // so an image without its own extension gets none.
                        this.lastDisposal = this.nextDisposal;
                        this.lastFrameX = this.frameX;
                        this.lastFrameY = this.frameY;
                        this.lastFrameWidth = this.frameWidth;
                        this.lastFrameHeight = this.frameHeight;

                        this.previousFrame = this.currentBitmap;
                        this.lastBgColor = this.bgColor;

                        this.nextDisposal = 0;
                        this.hasTransparency = false;
                        this.delay = 0;

                        this.localColorTable = null;
                        break;
                    }
                    break;
                case 0x3B:
                    // terminator
                    done = true;
                    break;
                case 0x21:
                    // 0x21 =  extension label
                    label = this.readByte();
                    switch (label){
                        // Graphic control extension: a size byte, a packed byte with disposal in
                        // bits 2..4 and transparency in bit 0, the delay, the transparent index
                        // and a terminator byte. Disposal 0 is treated as 1.
                        case 0xF9: {
                            this.readByte();
                            int packed2 = this.readByte();
                            this.nextDisposal = (packed2 & 0x1c) >> 2;
                            if (this.nextDisposal == 0) {
                                this.nextDisposal = 1;
                            }
                            this.hasTransparency = ((packed2 & 1) != 0);
                            this.delay = this.readShort() * 10;
                            this.transIndex = this.readByte();
                            this.readByte();
                            break;
                        }
                        // Application extension: the 11-byte identifier is read from the first
                        // block; for NETSCAPE2.0 the sub-blocks are consumed up to the terminator,
                        // and other identifiers are skipped.
                        case 0xFF: {
                            this.readBlock();
                            String app = "";
                            for (i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                do {
                                    this.readBlock();
                                    if (block[0] == 1) {
                                        // loop count sub-block
                                        int b1 = block[1] & 0xff;
                                        int b2 = block[2] & 0xff;
                                    }
                                } while ((this.blockSize > 0) && !this.isError());
                            } else {
                                this.skipBlocks();
                            }
                            break;
                        }
                        // Any other extension is skipped whole.
                        default:
                            this.skipBlocks();
                            break;
                    }
                    break;

                case 0x00:
                    // zero bytes between blocks are skipped
                    break;
                // Any other byte, including -1 at end of stream, sets a format error and ends the
                // loop.
                default:
                    this.status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    /**
     * Reads the 6-byte signature and version but checks only the "GIF" prefix, then the logical
     * screen size, packed flags, background index and, when flagged, the global color table.
     */
    public void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) this.readByte();
        }

        if (!id.startsWith("GIF")) {
            this.status = STATUS_FORMAT_ERROR;
            return;
        }
        this.width = this.readShort();
        this.height = this.readShort();
        // Zero or negative sizes, including -1 from readShort at end of stream, are rejected along
        // with products above Integer.MAX_VALUE.
        if (this.width <= 0 || this.height <= 0
                || (long) this.width * this.height > Integer.MAX_VALUE) {
            this.status = STATUS_FORMAT_ERROR;
            return;
        }
        int packed = this.readByte();
        this.hasGlobalTable = (packed & 0x80) != 0; // global color table used
        this.globalTableSize = 2 << (packed &  7);
        this.bgIndex = this.readByte();
        this.readByte(); // pixel aspect ratio
        if (this.hasGlobalTable && !this.isError()) {
            this.globalColorTable = this.readColorTable(globalTableSize);
            if (this.globalColorTable != null
                    && this.bgIndex >= 0 && this.bgIndex < this.globalColorTable.length) {
                this.bgColor = this.globalColorTable[this.bgIndex];
            }
        }
    }

    /**
     * Little-endian: bytes 0x2C then 0x01 give 300. At end of stream both reads give -1 and so
     * does the result.
     */
    public int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    public void skipBlocks() {
        do {
            this.readBlock();
        } while ((this.blockSize > 0) && !this.isError());
    }

    /**
     * Returns the final status: 0 on success, 1 on a format error, 2 for a null stream.
     */
    public int read(final InputStream input) {
        reset();
        if (input != null) {
            inputStream = input;
            readHeader();
            if (!isError()) {
                decodeFrames();
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }

        // The event is posted only when close returns normally.
        try {
            input.close();
            EventBus.getDefault().post("successParseGif");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.status;
    }

    public boolean isError() {
        return this.status != 0;
    }

    /**
     * Converts ncolors RGB triplets into opaque ARGB ints, e.g. bytes 0x10 0x20 0x30 give
     * 0xFF102030; returns null with a format error if fewer than 3 * ncolors bytes arrive.
     */
    public int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int nread = 0;
        byte[] c = new byte[nbytes];
        try {
            int count;
            while (nread < nbytes && (count = this.inputStream.read(c, nread, nbytes - nread)) != -1) {
                nread += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int[] tab = null;
        if (nread < nbytes) {
            this.status = STATUS_FORMAT_ERROR;
        } else {
            // Always 256 entries so any byte index is in bounds; entries past ncolors stay 0.
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0, j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }


    /**
     * Values for status; 0 means no error.
     */
    private static final int STATUS_OPEN_ERROR = 2;
    private static final int STATUS_FORMAT_ERROR = 1;
}
