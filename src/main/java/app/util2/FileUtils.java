package app.util2;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class FileUtils {

    /**
     * 文件内容的逐行回调接口。
     */
    public interface LineCallback {
        /**
         * 读取到一行文本事件回调。
         *
         * @param line 读取到的一行文本。
         */
        void onLine(String line);
    }

    /**
     * 在 file 的尾部追加文本。
     *
     * @param file        文本文件。
     * @param text        追加的文本内容。
     * @param charsetName 文本内容保存时的字符集码。
     * @throws IOException 文件读取异常。
     */
    public static void appendText(File file, String text, String charsetName) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            // Opened in append mode, so existing content is kept.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            FileChannel outputChannel = outputStream.getChannel();
            Writer writer = Channels.newWriter(outputChannel, charsetName);
            // Only the outermost BufferedWriter is registered. Closing it closes the writer,
            // channel and stream beneath it.
            BufferedWriter bufferedWriter = closeableStack.register(new BufferedWriter(writer));
            bufferedWriter.write(text);
            // The flush makes the text reach the file before the stack is closed.
            bufferedWriter.flush();
        } finally {
            closeableStack.closeAll();
        }
    }

    public static byte[] readBytes(InputStream input) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            // Closing a ByteArrayOutputStream does nothing. The input stream is never closed here,
            // so the caller still owns it.
            ByteArrayOutputStream output = closeableStack.register(new ByteArrayOutputStream());
            byte[] buffer = new byte[4096];
            // Reads up to 4096 bytes per pass until read returns -1.
            for (int length; -1 != (length = input.read(buffer)); ) {
                output.write(buffer, 0, length);
            }
            return output.toByteArray();
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 获取文件中的全部文本内容，采用系统默认文本编码格式。
     *
     * @param file 需要读取的文本文件。
     * @return 读取到的文本内容。
     * @throws IOException 文件读取异常。
     */
    public static String readText(File file) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            // Uses the platform default charset. Only the BufferedReader is registered, and
            // closing it closes the file stream too.
            Reader reader = new InputStreamReader(new FileInputStream(file));
            BufferedReader bufferedReader = closeableStack.register(new BufferedReader(reader));
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line terminators, so a file holding "a\nb\n" returns "ab".
            for (String text; null != (text = bufferedReader.readLine()); ) {
                stringBuilder.append(text);
            }
            return stringBuilder.toString();
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 获取文件中的全部文本内容。
     *
     * @param file        需要读取的文本文件。
     * @param charsetName 文本内容保存时的字符集码。
     * @return 读取到的文本内容。
     * @throws IOException 文件读取异常。
     */
    public static String readText(File file, String charsetName) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            FileInputStream inputStream = new FileInputStream(file);
            FileChannel inputChannel = inputStream.getChannel();
            Reader reader = Channels.newReader(inputChannel, charsetName);
            BufferedReader bufferedReader = closeableStack.register(new BufferedReader(reader));
            StringBuilder stringBuilder = new StringBuilder();
            for (String text; null != (text = bufferedReader.readLine()); ) {
                stringBuilder.append(text);
            }
            return stringBuilder.toString();
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 逐行读取为文本。
     *
     * @param file        文本文件。
     * @param charsetName 文本字符编码名称。
     * @param callback    每读取一行文本的回调接口。
     * @throws IOException 文件读取异常。
     */
    public static void forEachLine(File file, String charsetName, LineCallback callback) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            FileInputStream inputStream = new FileInputStream(file);
            FileChannel inputChannel = inputStream.getChannel();
            Reader reader = Channels.newReader(inputChannel, charsetName);
            BufferedReader bufferedReader = closeableStack.register(new BufferedReader(reader));
            for (String text; null != (text = bufferedReader.readLine()); ) {
                // The callback gets each line without its terminator. If the callback throws, the
                // loop stops and the file is still closed.
                callback.onLine(text);
            }
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 复制文件。
     *
     * @param src  源文件。
     * @param dest 目标文件。
     * @throws IOException 文件读取异常。
     */
    public static void copyFile(File src, File dest) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            FileInputStream inputStream = new FileInputStream(src);
            // Both channels are registered, so closeAll closes the output channel first, then the
            // input.
            FileChannel inputChannel = closeableStack.register(inputStream.getChannel());
            // Opened without append, so dest is created or truncated before the copy.
            FileOutputStream outputStream = new FileOutputStream(dest);
            FileChannel outputChannel = closeableStack.register(outputStream.getChannel());
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 读取流中的内容，并写入另一个流中。
     *
     * @param in          写入内容的输入流。
     * @param out         读取内容的输出流。
     * @param closeStream 是否自动关闭流资源。
     * @throws IOException 文件读取异常。
     */
    public static void copy(InputStream in, OutputStream out, boolean closeStream) throws IOException {
        // With closeStream false nothing is registered, and the caller keeps ownership of both
        // streams.
        CloseableStack closeableStack = closeStream ? CloseableStack.create() : null;
        try {
            ReadableByteChannel inputChannel = Channels.newChannel(in);
            if (closeStream) {
                // A channel from Channels.newChannel closes its wrapped stream when it is closed.
                inputChannel = closeableStack.register(inputChannel);
            }

            WritableByteChannel outputChannel = Channels.newChannel(out);
            if (closeStream) {
                outputChannel = closeableStack.register(outputChannel);
            }

            ByteBuffer buffer = ByteBuffer.allocate(1024);
            while (-1 != inputChannel.read(buffer)) {
                ((Buffer) buffer).flip();
                outputChannel.write(buffer);
                ((Buffer) buffer).clear();
            }
        } finally {
            if (closeStream) {
                closeableStack.closeAll();
            }
        }
    }

    public static void writeText(File file, String text, String charsetName) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            // Overwrites the file, unlike appendText.
            FileOutputStream fos = new FileOutputStream(file);
            Writer writer = Channels.newWriter(fos.getChannel(), charsetName);
            BufferedWriter bufferedWriter = closeableStack.register(new BufferedWriter(writer));
            bufferedWriter.write(text);
            bufferedWriter.flush();
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 将二进制数据写入文件中
     *
     * @param file 保存的文件
     * @param data 二进制数据
     * @throws IOException IO 异常
     */
    public static void writeBytes(File file, byte[] data) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            FileChannel fileChannel = closeableStack.register(fos.getChannel());
            // The buffer is sized exactly to data. After put the position equals data.length, and
            // flip resets it to 0 with the limit at data.length. For 5 bytes, write sees positions
            // 0 to 4.
            fileChannel.write((ByteBuffer) ((Buffer) ByteBuffer.allocate(data.length).put(data)).flip());
        } finally {
            closeableStack.closeAll();
        }
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap   图片
     * @param savePath 保存路径
     * @throws IOException IO异常
     */
    public static void saveBitmap(Bitmap bitmap, File savePath) throws IOException {
        CloseableStack closeableStack = CloseableStack.create();
        try {
            FileOutputStream fos = closeableStack.register(new FileOutputStream(savePath));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            closeableStack.closeAll();
        }
    }
}
