package com.welvitro.io;

import com.welvitro.util.Streams;
import com.welvitro.util.Strings;

import java.io.ByteArrayInputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads files in any encoding.
 * 
 * Handles
 * * UTF-8 files with or without Byte Order Marks
 * * UTF-16 files with Byte Order Marks
 * * XML files using the "encoding" attribute
 * 
 * For all other files, the encoding defined by DEFAULT_SINGLE_BYTE_CHARSET is used.
 */
public class MultiEncodingReader extends Reader {

    /*
     * The platform default charset if it encodes every char in a single byte, otherwise ISO-8859-1.
     */
    private static final Charset DEFAULT_SINGLE_BYTE_CHARSET = getDefaultSingleByteCharset();
    static Charset getDefaultSingleByteCharset() {
        final Charset charset = Charset.defaultCharset();
        if (charset.newEncoder().maxBytesPerChar() <= 1.0) {
            return charset;
        } else {
            return Charset.forName("ISO-8859-1");
        }
    }
    private static final int MAX_NUM_BYTES_IN_UTF8_CHAR = 4;

    private static final Log LOG = LogFactory.getLog(MultiEncodingReader.class);

    /**
     * Converts an InputStream to a String. The InputStream is wrapped in a MultiEncodingReader and then extracted to
     * a String using IOUtils.toString.
     * 
     * @param inputStream
     * @param closeStream If true, the input stream is closed before returning.
     * @throws IOException
     */
    public static String convertToString(InputStream inputStream, boolean closeStream) throws IOException {
        if (inputStream == null) {
            return null;
        }

        MultiEncodingReader reader = new MultiEncodingReader(inputStream);
        try {
            return IOUtils.toString(reader);
        } finally {
            if (closeStream) {
                IOUtils.closeQuietly(reader);
            }
        }
    }

    public static String convertToString(byte[] data) {
        if (data == null) {
            return null;
        }

        try {
            return convertToString(new ByteArrayInputStream(data), true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A clone of IOUtils.readLines that wraps the input stream in a MultiEncodingReader
     * 
     * @param inputStream
     * @param closeStream If true, the input stream is closed before returning.
     * @throws IOException
     */
    public static String[] convertToLines(InputStream inputStream, boolean closeStream) throws IOException {
        return convertTo(inputStream, closeStream, new IReaderToStringArray() {
            public String[] convert(Reader reader) throws IOException {
                return Strings.breakIntoLines(reader);
            }
        });
    }

    public static String[] convertToLinesWithEndings(InputStream inputStream, boolean closeStream) throws IOException {
        return convertTo(inputStream, closeStream, new IReaderToStringArray() {
            public String[] convert(Reader reader) throws IOException {
                return Strings.breakIntoLinesWithEndings(reader);
            }
        });
    }

    private static String[] convertTo(InputStream inputStream, boolean closeStream, IReaderToStringArray converter) throws IOException {
        if (inputStream == null) {
            return null;
        }

        MultiEncodingReader reader = new MultiEncodingReader(inputStream);
        try {
            return converter.convert(reader);
        } finally {
            if (closeStream) {
                IOUtils.closeQuietly(reader);
            }
        }
    }

    /**
     * A clone of IOUtils.readLines that wraps the byte array in a MultiEncodingReader.
     * 
     * @param inputData
     */
    public static String[] convertToLines(byte[] inputData) {
        if (inputData == null) {
            return null;
        }

        try {
            return convertToLines(new ByteArrayInputStream(inputData), true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String[] convertToLinesForDiff(InputStream inputStream, boolean closeStream) throws IOException {
        return convertTo(inputStream, closeStream, new IReaderToStringArray() {
            public String[] convert(Reader reader) throws IOException {
                return Strings.breakIntoLinesForDiff(reader);
            }
        });
    }

    public static String[] convertToLinesForDiff(byte[] inputData) {
        if (inputData == null) {
            return null;
        }

        try {
            return convertToLinesForDiff(new ByteArrayInputStream(inputData), true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public MultiEncodingReader(InputStream inputStream) {
        innerInput = Streams.getMarkableInputStream(inputStream);
    }

    public MultiEncodingReader(byte[] inputData) {
        this(new ByteArrayInputStream(inputData));
    }

    /*
     * (non-Javadoc)
     * @see java.io.Reader#read(char[], int, int)
     */
    @Override
    public int read(char cbuf[], int off, int len) throws IOException {
        Reader reader = null;
        try {
            reader = getReader();
            return reader.read(cbuf, off, len);
        } catch (Utf8CharConversionException e) {
            LOG.debug("UTF-8 Encoding Error; switching to "
                    + DEFAULT_SINGLE_BYTE_CHARSET.displayName(), e);

            if (!(reader instanceof BaseReader)) {
                throw e;
            }

            BaseReader oldReader = (BaseReader) reader;
            InputStream byteStream = oldReader.getRestoredInputStream();
            currentCharset = DEFAULT_SINGLE_BYTE_CHARSET;
            innerReader = new InputStreamReader(byteStream, currentCharset);

            int charsAlreadyRead = e.getCharsReadDuringLastRead();
            return charsAlreadyRead > 0 ? charsAlreadyRead : innerReader.read(cbuf, off, len);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.io.Reader#ready()
     */
    @Override
    public boolean ready() throws IOException {
        if (innerInput != null) {
            return (innerInput.available() > 0);
        } else {
            return getReader().ready();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.io.Reader#close()
     */
    @Override
    public void close() throws IOException {
        if (innerInput != null) {
            innerInput.close();
        }
        if (innerReader != null) {
            innerReader.close();
        }
    }

    public Charset getCharset() {
        return currentCharset;
    }

    private Reader getReader() throws IOException {
        if (innerReader == null) {
            byte[] buf = new byte[NUM_LOOKAHEAD_BYTES];

            innerInput.mark(NUM_LOOKAHEAD_BYTES);

            int numBOMBytes = 2;
            int bytesRead = Streams.readAll(innerInput, buf, 0, numBOMBytes);
            if (bytesRead < numBOMBytes) {
                // The file is very short, no BOM can fit into it. Assume it to be UTF-8
                innerInput.reset();
                currentCharset = Charset.forName("UTF-8");
                innerReader = new Utf8Reader(innerInput, true);
            } else {
                if (buf[0] == -1 && buf[1] == -2) {
                    currentCharset = Charset.forName("UTF-16LE");
                    innerReader = new InputStreamReader(innerInput, currentCharset);
                } else if (buf[0] == -2 && buf[1] == -1) {
                    currentCharset = Charset.forName("UTF-16BE");
                    innerReader = new InputStreamReader(innerInput, currentCharset);
                } else {
                    bytesRead += Streams.readAll(innerInput, buf, bytesRead, buf.length - bytesRead);
                    innerInput.reset();
                    Charset xmlCharset = getXmlEncodingCharset(getXmlEncodingAttribute(buf, 0, bytesRead));
                    if (xmlCharset != null) {
                        currentCharset = xmlCharset;
                        innerReader = new InputStreamReader(innerInput, xmlCharset);
                    } else if (isValidUtf8(buf, 0, bytesRead)) {
                        currentCharset = Charset.forName("UTF-8");
                        innerReader = new Utf8Reader(innerInput, true);
                    } else {
                        currentCharset = DEFAULT_SINGLE_BYTE_CHARSET;
                        innerReader = new InputStreamReader(innerInput, DEFAULT_SINGLE_BYTE_CHARSET);
                    }
                }
            }

            innerInput = null;
        }

        return innerReader;
    }

    static boolean isValidUtf8(byte[] buf, int offset, int len) {
        /*
         * The last char in the file may be broken, which will cause this method to return false despite the fact that it
         * is UTF-8. This method looks at partial chars at the end of the file and ignores errors that occur on those
         * chars.
         */
        int maxOrphans = MAX_NUM_BYTES_IN_UTF8_CHAR - 1;
        for (int orphanBytes = 0; orphanBytes <= maxOrphans; orphanBytes++) {
            Reader reader = new Utf8Reader(new ByteArrayInputStream(buf, offset, len - orphanBytes), false);
            try {
                reader.skip(len);
                return true;
            } catch (IOException e) {
                // Continue to the next invalid char end
            }
        }

        return false;
    }

    static Charset getXmlEncodingCharset(String xmlEncoding) {
        Charset charset = null;
        if (StringUtils.isNotBlank(xmlEncoding)) {
            try {
                charset = Charset.forName(xmlEncoding);
            } catch (IllegalCharsetNameException icne) {
                charset = null;
            } catch (UnsupportedCharsetException uce) {
                charset = null;
            }

            LOG.debug("Converted XML encoding [" + xmlEncoding + "] to Java Charset [" + charset + "]");
        }

        return charset;
    }

    static String getXmlEncodingAttribute(byte[] buf, int offset, int len) {
        try {
            return getXmlEncodingAttribute(new String(buf, offset, len, "iso-8859-1"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static String getXmlEncodingAttribute(String header) {
        Matcher matcher = PATTERN_XML_ENCODING_ATTRIBUTE.matcher(header);
        if (!matcher.find()) {
            return null;
        }

        return matcher.group(1);
    }

    private static final Pattern PATTERN_XML_ENCODING_ATTRIBUTE = Pattern.compile("^<\\?xml[^\\?]*\\bencoding=[\"']([^\"']+)[\"'].*\\?>");
    private static final int NUM_LOOKAHEAD_BYTES = 0x100;

    private InputStream innerInput;
    private Reader innerReader;
    private Charset currentCharset;

    private static final class Utf8CharConversionException extends CharConversionException {
        private static final long serialVersionUID = 7594707059812725229L;

        public Utf8CharConversionException(int charsReadDuringLastRead, String message) {
            super(message);
            this.charsReadDuringLastRead = charsReadDuringLastRead;
        }

        public int getCharsReadDuringLastRead() {
            return charsReadDuringLastRead;
        }

        private final int charsReadDuringLastRead;
    }

    abstract static class BaseReader extends Reader {
        /**
         * Create a new reader. This constructor allows passing in an InputStream object so that the protected stream
         * will have an instance.
         * 
         * @param theInputStream an InputStream that is being read from.
         * @param silentErrors - when true, suppresses decoding errors
         */
        BaseReader(InputStream theInputStream, boolean silentErrors) {
            super(theInputStream);
            this.instream = theInputStream;
            this.buffer = new byte[8192];
            this.silentErrors = silentErrors;
            // it's ok to defer creation of the lock to the super class as the
            // only critical section in each read method is restricted to one
            // read call.
        }

        /*
         * (non-Javadoc)
         * @see java.io.Reader#ready()
         */
        @Override
        public boolean ready() throws IOException {
            return instream == null || ((finish - start) > 0) || instream.available() != 0;
        }

        /*
         * (non-Javadoc)
         * @see java.io.Reader#close()
         */
        @Override
        public void close() throws IOException {
            if (instream != null) {
                instream.close();
                finish = 0;
                start = 0;
                buffer = null;
                instream = null;
            }
        }

        /**
         * The stream from the character at start on: the stream was marked after the bytes carried over from the
         * buffer before, which sit at the buffer's head.
         */
        InputStream getRestoredInputStream() throws IOException {
            instream.reset();
            if (start < carried) {
                return new SequenceInputStream(new ByteArrayInputStream(buffer, start, carried - start), instream);
            }
            instream.skip(start - carried);
            return instream;
        }

        protected InputStream instream;
        protected byte[] buffer;
        protected int start, finish;
        protected int carried;
        protected boolean silentErrors;
    }

    static final class Utf8Reader extends BaseReader {
        Utf8Reader(InputStream theInputStream, boolean silentErrors) {
            super(theInputStream, silentErrors);
        }

        /*
         * (non-Javadoc)
         * @see java.io.Reader#read(char[], int, int)
         */
        @Override
        public int read(char cbuf[], int off, int len) throws IOException {
            int count = 0;
            int ch = 0;
            int cha;
            int chb;
            int chc;
            int off2; // private copy of index

            if (len <= 0) {
                return 0;
            }
            if ((off + len > cbuf.length) || (off < 0)) {
                throw new ArrayIndexOutOfBoundsException();
            }

            if (nextChar != 0) {
                cbuf[off + count++] = nextChar;
                nextChar = 0;
            }

            while (count < len) {
                if (finish <= start) {
                    if (instream == null) {
                        ch = -1;
                        break;
                    }
                    start = 0;
                    carried = 0;
                    instream.mark(buffer.length);
                    finish = instream.read(buffer, 0, buffer.length);
                    if (finish <= 0) {
                        close();
                        ch = -1;
                        break;
                    }
                }
                ch = buffer[start] & 0xff;
                if ((ch & 0x80) == 0) {
                    start++;
                    cbuf[off + count++] = (char) ch;
                    continue;
                }
                off2 = start;
                try {
                    if ((buffer[off2] & 0xe0) == 0xc0) {
                        cha = buffer[off2++] & 0x1f;
                        ch = (cha << 6) + (buffer[off2++] & 0x3f);
                    } else if ((buffer[off2] & 0xf0) == 0xe0) {
                        cha = buffer[off2++] & 0xf;
                        chb = buffer[off2++] & 0x3f;
                        chc = buffer[off2++] & 0x3f;
                        ch = (cha << 12) + (chb << 6) + chc;
                    } else if ((buffer[off2] & 0xf8) == 0xf0) {
                        cha = buffer[off2++] & 0x7;
                        chb = buffer[off2++] & 0x3f;
                        chc = buffer[off2++] & 0x3f;
                        int chd = buffer[off2++] & 0x3f;
                        ch = (cha << 18) + (chb << 12) + (chc << 6) + chd;
                        if (ch > 0x10FFFF) {
                            throw new Utf8CharConversionException(count,
                                    "UTF-8 encoding of character 0x00" + Integer.toHexString(ch) + " can't be converted to Unicode.");
                        }
                        if (ch > 0xFFFF) {
                            ch -= 0x10000;
                            nextChar = (char) (0xdc00 + (ch & 0x3ff)); // construct the
                                                                       // low-order surrogate
                            ch = 0xd800 + (ch >> 10); // construct the high-order surrogate
                        }
                    } else {
                        throw new Utf8CharConversionException(count,
                                "Unconvertible UTF-8 character beginning with 0x"
                                        + Integer.toHexString(buffer[start] & 0xff));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // We need to take special care in case the last few bits
                    // of a stream are a partial UTF8 character
                    ch = 0;
                }

                int off3 = start + 1;
                while (off3 < Math.min(off2, finish)) {
                    if ((buffer[off3] & 0xc0) != 0x80) {
                        throw new Utf8CharConversionException(count,
                                "Malformed UTF-8 char -- is an XML encoding declaration missing?");
                    }
                    off3++;
                }
                if (off2 <= finish) {
                    start = off3;
                    cbuf[off + count++] = (char) ch;
                    if (nextChar != 0 && count < len) {
                        cbuf[off + count++] = nextChar;
                        nextChar = 0;
                    }
                } else { // the last character in the buffer is a partial character
                    System.arraycopy(buffer, start, buffer, 0, finish - start);
                    finish -= start;
                    start = 0;
                    carried = finish;
                    instream.mark(buffer.length);
                    off2 = instream.read(buffer, finish, buffer.length - finish);
                    if (off2 < 0) {
                        if (silentErrors) {
                            // the broken last character is dropped, and the stream ends
                            close();
                            ch = -1;
                            break;
                        } else {
                            close();
                            throw new Utf8CharConversionException(count, "Partial UTF-8 char");
                        }
                    }
                    finish += off2;
                }
            }
            if (count > 0) {
                return count;
            }
            if (ch == -1) {
                return -1;
            }
            return count;
        }

        private char nextChar;
    }

    private interface IReaderToStringArray {
        String[] convert(Reader streamReader) throws IOException;
    }
}
