/*
 * Relays bytes between the app and a peer over a loopback TCP socket, either listening as server
 * or connecting as client on a given port. The constructor starts a worker thread that opens the
 * socket and accepts or connects once. It then starts a reader thread that collects one burst of
 * bytes and hands it to the callback as a hex string. writeIssuerScriptThread sends a reply on its
 * own thread, and closeStreams tears everything down. These threads share the socket and stream
 * fields, which is why closing is synchronized.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

class CLBridgeServer{

    private static final String TAG = "CLBridgeServer";

    private int mPort;
    private int mTailleBuf;
    private int mLoopsNb;
    private int mCount;
    private boolean mIsAndroidServer;
    private ServerSocket tcpServerSocket;
    private Socket tcpSocket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean isRunning;
    private long timeElapsed;
    private Thread socketServerThread;

    /**
     * Receives readiness, incoming data, write completion and close notifications; the no-argument
     * constructor leaves it null, which closeStreams allows for.
     */
    private ICLBridgerServerCallback bridgerServerCallback;

    CLBridgeServer(int port, int tailleBuf, int loopsNb, boolean isAndroidServer,
                   ICLBridgerServerCallback bridgerServerCallback){
        this.bridgerServerCallback = bridgerServerCallback;
        // The inner constructor runs here on the calling thread, so the port and mode fields are
        // set before this constructor returns, while the sockets open later on the new thread.
        socketServerThread = new Thread(new SocketServerThread(port, tailleBuf, loopsNb, isAndroidServer));
        socketServerThread.start();
    }

    /**
     * Starts no thread and opens nothing; all fields keep their defaults.
     */
    CLBridgeServer(){

    }

    class SocketServerThread extends Thread {

        SocketServerThread(int port, int tailleBuf, int loopsNb, boolean isAndroidServer) {
            tcpSocket = null;
            inputStream = null;
            outputStream	= null;

            mPort = port;
            mTailleBuf = tailleBuf;
            mLoopsNb = loopsNb;
            mIsAndroidServer = isAndroidServer;
            mCount = 0;
        }

        @Override
        public void run() {
            byte buffer[] = new byte[mTailleBuf];
            for (int i=0; i<mTailleBuf; ++i) {
                buffer[i] = (byte)i;
            }
            isRunning = true;
            try {
                if (mIsAndroidServer) {
                    tcpServerSocket = new ServerSocket(mPort, 50, InetAddress.getByName("127.0.0.1"));
                }
                else {
                    tcpSocket = new Socket("127.0.0.1", mPort);
                }
            } catch (IOException e) {
                // Without a listening or connected socket there is no bridge: it is closed at once,
                // and onBridgeServerClosed tells the caller.
                e.printStackTrace();
                closeStreams();
                return;
            }

            if (mIsAndroidServer) {
                try {
                    // Called before accept so the peer can be told to connect while this thread
                    // blocks waiting for it.
                    bridgerServerCallback.onClientIsReady();
                    CLLoggingHelper.verbose(TAG, "TcpThread: Accepted");
                    tcpSocket = tcpServerSocket.accept();
                }
                catch (IOException e) {
                    // On accept failure the listening socket is closed and tcpSocket stays null,
                    // so the thread ends without starting a reader.
                    try {
                        tcpServerSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // In client mode tcpSocket is already connected; in server mode it is the accepted
            // connection.
            if (tcpSocket != null) {
                CLLoggingHelper.verbose(TAG, "TcpThread: Connected");
                try {
                    inputStream = tcpSocket.getInputStream();
                    outputStream = tcpSocket.getOutputStream();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    try {
                        tcpSocket.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            CLLoggingHelper.verbose(TAG, String.format("TcpThread: Start sending %d", buffer.length));

            // A reader thread starts only when the streams were obtained.
            if (inputStream != null) {
                Thread readInputStreamThread = new Thread(new ReadInputStreamThread());
                readInputStreamThread.start();
            }
        }
    }

    /**
     * Valid once the constructor returns, since the port is stored before the worker starts.
     */
    int getPort() {
        return mPort;
    }

    void onDestroy() {
        closeStreams();
    }

    /**
     * tcpServerSocket exists only in server mode, after the worker has created it.
     */
    public boolean isBound() {
        return tcpServerSocket.isBound();
    }

    Socket getTcpSocket(){
        return tcpSocket;
    }

    private class ReadInputStreamThread extends Thread{

        @Override
        public void run() {
            try {
                // Reads in 1024-byte chunks: a 1500-byte reply already buffered arrives as 1024
                // then 476 bytes, after which available() is 0 and the loop ends.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int nRead;
                // Reads until end of stream or until no more bytes are immediately available
                while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                    byteArrayOutputStream.write(data, 0, nRead);
                    if(inputStream.available() == 0) break;
                }
                byteArrayOutputStream.flush();
                byte[] responseByte = byteArrayOutputStream.toByteArray();
                CLLoggingHelper.verbose(TAG, "Response Via CLBridgeServer: " + CLHexUtil.byteArrayToHexString(responseByte));

                // One burst is delivered per reader thread; data arriving later is not read after
                // this.
                bridgerServerCallback.onClientReceive(CLHexUtil.byteArrayToHexString(responseByte));

            }
            catch (IOException e) {
                e.printStackTrace();
                // A failed read closes everything and so notifies onBridgeServerClosed.
                closeStreams();
            }
        }
    }

    public void writeIssuerScriptThread(String trResponse){
        // Without a connected socket the reply is dropped with no callback.
        if(tcpSocket != null){
            Thread writeOutputStreamThread = new Thread(new WriteOutputStreamThread(tcpSocket, trResponse));
            writeOutputStreamThread.start();
        }
    }

    private class WriteOutputStreamThread extends Thread{
        private Socket hostSocket;
        private final String trResponse;

        public WriteOutputStreamThread(Socket socket, String transactionResponse) {
            hostSocket = socket;
            trResponse = transactionResponse;
        }

        @Override
        public void run() {
            // Converted by CLHexUtil into the raw bytes sent to the peer.
            byte[] extDataIn = CLHexUtil.stringToIntByteArray(trResponse);

            try {
                hostSocket.getOutputStream().write(extDataIn);
                hostSocket.getOutputStream().flush();
                // Fires only after the write and flush succeed; on failure the error is just
                // logged.
                bridgerServerCallback.onClientReadyTobeClosed();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes in order: listening socket, streams, client socket, then notifies. A failed close is
     * only logged and the rest still runs. Fields are nulled, except tcpServerSocket, and the
     * callback fires on every call. Synchronized, because the reader thread and onDestroy can both
     * close.
     */
    private synchronized void closeStreams() {
        if (tcpServerSocket != null) {
            try {
                tcpServerSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            inputStream = null;
        }
        if (outputStream != null) {
            synchronized(outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
        }
        if (tcpSocket != null) {
            try {
                tcpSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tcpSocket = null;

        }

        if(bridgerServerCallback != null){
            bridgerServerCallback.onBridgeServerClosed();
        }
    }
}
