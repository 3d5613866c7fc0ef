/*
 * Connects a Bluetooth card reader companion through PclService and runs its part of a non-cash
 * payment. The service is started and bound, then a Handler on the constructor's thread checks the
 * reader status and, once connected, reads its serial number on a background task. A payment
 * clones the CLPayment and opens a bridge server on port 8888. A swiped card answers through
 * DoTransactionEx, and a dipped card through the bridge client, which sets isDipCard. After the
 * host answers, closeBridgeConnection sends a dip card an FD-framed issuer script or closes the
 * bridge; later callbacks and a 30 s timer send an FC-framed result screen and report to
 * ICLPaymentFlow. The callbacks share payment, serviceResponse, isDipCard, isTransactionExSucceed
 * and isStartPaymentError, so onStartNonCashTransaction must run first to set the payment and
 * reset the flags.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ResponseCodeStatus;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderController;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.prirerio.android.sdk.util.CLDeviceUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;
import com.ingenico.pclservice.PclService;
import com.ingenico.pclservice.TransactionIn;
import com.ingenico.pclservice.TransactionOut;
import com.ingenico.pclutilities.PclUtilities;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The four interfaces let the reader connection, the bridge server and the DoTransactionEx task
 * all call back into this one object, which is why the flags below are plain fields rather than
 * per-call state.
 */
public class CLICMPController implements ICLReaderController, CLCommonActivityInterface, ICLBridgerServerCallback, ICLTransactionExResult {

	/**
	 * Appended as the last element of every FC result screen and of REMOVE_CARD_REQUEST.
	 */
	private static String TAG_PREFIX = "DD2438353662343064652D653738332D346536362D623330612D636239386661363566333061";
	private static final String REMOVE_CARD_REQUEST = "FC29DC0149" + TAG_PREFIX;
	/**
	 * PIN_REQUEST and SIGNATURE_REQUEST differ only in the byte after DF920401 (02 against 01);
	 * onClientIsReady appends the 12-digit amount and a title to one of them.
	 */
	private static String PIN_REQUEST = "FC4CDC0146DD2430666130363734612D643532652D346462372D623138662D373134363535383861613166DF92040102DF920606";
	private static String SIGNATURE_REQUEST = "FC4CDC0146DD2430666130363734612D643532652D346462372D623138662D373134363535383861613166DF92040101DF920606";
	/**
	 * Each title is a DF9207 tag whose value is 32 hex characters, i.e. 16 bytes;
	 * getHexTransactionName picks one per transaction name.
	 */
	private static String SALE_TITLE = "DF92071020202020202053414C45202020202020";
	private static String CARD_VER_TITLE = "DF92071020202020434152442056455220202020";
	private static String COMPLETION_TITLE = "DF920710202020434F4D504C4554494F4E202020";
	private static String BILL_TITLE = "DF92071020202020205441474948414E20202020";

	/**
	 * FC is the outer frame tag of every screen message; its length byte is computed from the
	 * content built after it.
	 */
	private static String FC = "FC";
	private static String DC014C = "DC014C";
	/**
	 * Each line tag is followed by a 32-hex-character value, the width that
	 * constructHexHostResponseCode pads codes to.
	 */
	private static String FIRST_LINE = "DF920910";
	private static String SECOND_LINE = "DF920A10";
	private static String THIRD_LINE = "DF920B10";
	private static String FOURTH_LINE = "DF920C10";
	private static String BEEP_ON = "DF920D0101";
	private static String BEEP_OFF = "DF920D0100";
	/**
	 * Fixed 32-hex-character text values placed after the line tags by the
	 * constructXTransactionStatus methods.
	 */
	private static String TRANSAKSI = "202020205452414E53414B5349202020";
	private static String BERHASIL = "20202020424552484153494C20202020";
	private static String GAGAL = "202020202020474147414C2020202020";

	private static String APP_CODE = "2020202041505020434F44453A202020"; //APP CODE:______
	private static String ERR_CODE = "2020202045525220434F44453A202020"; //ERR CODE:______

	/**
	 * SUCCESS_TAG is compared with the 8 characters that parseReaderResponse reads after ERR_TAG;
	 * ERR_TAG is lower case because the message is lower-cased before searching.
	 */
	private static String SUCCESS_TAG = "00000000";
	private static String ERR_TAG = "ce04";

	/**
	 * Request codes passed with each DoTransactionEx call so the task can tell which request a
	 * reply belongs to.
	 */
	protected static int CARD_REQUEST_CODE = 46;
	protected static int REMOVE_CARD_REQUEST_CODE = 50;
	protected static int DISPLAY_TRANSACTION_RESULT_CODE = 51;

	private Context context;
	/**
	 * Filled by FullSerialNumberTask from the first four bytes of the serial buffer, read
	 * little-endian.
	 */
	int SN;
	private PclServiceConnection mServiceConnection;
	private PclService mPclService = null;
	private StateReceiver m_StateReceiver = null;
	/**
	 * Guards bindService and unbindService so each happens at most once per binding.
	 */
	private boolean mBound = false;
	/**
	 * Delays in milliseconds: 5 s before a status check, 150 s for responseChecker, 30 s before
	 * transactionExChecker gives up on the reader.
	 */
	private int checkReadeOnInterval = 5000;
	private int responseInterval = 150000;
	private int transactionExInterval = 30000;
	private ICLReaderConnection readerConnection;
	private FullSerialNumberTask fullSerialNumberTask = null;
	/**
	 * Chooses the dip path over the swipe path; reset to false when a payment starts, set true by
	 * proceedDipInitPayment, onCancelTransaction and the processing-error case of
	 * proceedFailedResponse.
	 */
	private boolean isDipCard;
	/**
	 * A default instance exists before any payment so getTcpSocket and onDestroy always have an
	 * object; openBridgeServer replaces it.
	 */
	private CLBridgeServer bridgeServer = new CLBridgeServer();
	private ICLPaymentFlow transactionFlow;
	private JSONServiceDTO serviceResponse;
	private CLPayment payment;
	/**
	 * Set by closeBridgeConnection or proceedSwipeReaderResponse and read later by
	 * displayTransactionStatus, onBridgeServerClosed, onTransactionRemoveCard and
	 * transactionExChecker, so it must be set before any of those run.
	 */
	private boolean isTransactionExSucceed;
	private boolean isStartPaymentError;
	private long startSession;
	private String readerResponse;
	private final PclUtilities mPclUtil;
	private Handler mHandler;

	private boolean mServiceStarted;

	/**
	 * Runs once per startRepeatingTask call and does not re-post itself; when connected it starts
	 * the serial number read and cancels any other pending check, otherwise it reports the reader
	 * as disconnected.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			readerConnection.onUpdateConnection(isCompanionConnected());
			if (isCompanionConnected()) {
				onGetSerialNumber();
				stopRepeatingTask();
				CLLoggingHelper.verbose("CLICMPController", "on service is Ready");
			}else{
				readerConnection.onReaderDisconnected();
			}
		}
	};
	/**
	 * Posted when a payment starts and removed when the reader answers through
	 * onTransactionExSucceed or onTransactionExFailed.
	 */
	Runnable responseChecker = new Runnable() {
		@Override
		public void run() {
			if (isDipCard) {
			}
		}
	};
	/**
	 * Fires 30 s after startTransactionExTask unless onTransactionRemoveCard,
	 * onTransactionExFailed or onClientReadyTobeClosed removes it first; it takes the same
	 * branches as onTransactionRemoveCard, so the flow ends even if the reader never replies.
	 */
	Runnable transactionExChecker = new Runnable() {
		@Override
		public void run() {
			stopTransactionExTask();
			if (isTransactionExSucceed) {
				if (payment.getVerificationMode() == CLVerificationMode.PIN)
					displayTransactionStatus(serviceResponse);
				else
					transactionFlow.doTcAdvice();
			} else {
				displayTransactionStatus(serviceResponse);
				if (isStartPaymentError)
					transactionFlow.onTransactionError();
				else
					transactionFlow.onTransactionFailed();
			}
		}
	};

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be built on a thread with
	 * one; onBridgeServerClosed relies on it being the main thread.
	 */
	public CLICMPController(Context activity, ICLReaderConnection readerConnection) {
		this.context = activity;
		this.readerConnection = readerConnection;
		// The pairing file name matches the FILE_NAME extra that startPclService and initService
		// pass to the service.
		mPclUtil = new PclUtilities(activity, activity.getPackageName(), "pairing_addr.txt");
		mHandler = new Handler();
	}

	/**
	 * Only this constructor sets transactionFlow, which every payment callback below calls.
	 */
	public CLICMPController(Context activity, ICLReaderConnection readerConnection, ICLPaymentFlow transactionFlow) {
		this(activity, readerConnection);
		this.transactionFlow = transactionFlow;
	}

	/**
	 * Posts a single status check after 5 s; callers repeat it by calling again.
	 */
	private void startRepeatingTask() {
		mHandler.postDelayed(mStatusChecker, checkReadeOnInterval);
	}

	private void stopRepeatingTask() {
		mHandler.removeCallbacks(mStatusChecker);
	}

	private void startTransactionExTask() {
		mHandler.postDelayed(transactionExChecker, transactionExInterval);
	}

	private void stopTransactionExTask() {
		mHandler.removeCallbacks(transactionExChecker);
	}

	@Override
	public void onStartConnection(String btAddress) {
		// The companion is activated before the service starts so the service can find it;
		// initService then binds and schedules the first status check.
		mPclUtil.ActivateCompanion(btAddress);
		startPclService();
		initService();
	}

	@Override
	public void onCloseReaderConnection() {
		releaseService(context);
		stopPclService(context);
	}

	@Override
	public void onCancelTransaction(JSONServiceDTO responseContainer) {
		// Forcing the dip path makes closeBridgeConnection write an issuer script rather than just
		// close the bridge.
		isDipCard = true;
		cancelTransaction();
		closeBridgeConnection();
	}

	@Override
	public void onTransactionError(JSONServiceDTO responseContainer) {
		// Makes onBridgeServerClosed and the result handlers report onTransactionError instead of
		// onTransactionFailed.
		isStartPaymentError = true;
		serviceResponse = responseContainer;
		closeBridgeConnection();
	}

	private void cancelTransaction() {
		isTransactionExSucceed = false;
		// No host answer counts for a cancelled transaction, so closeBridgeConnection writes the
		// one failed issuer script.
		serviceResponse = null;
	}

	@Override
	public void onExitApplication(Context activity) {
		// AsyncTask.cancel skips onPostExecute, so no serial number result reaches
		// readerConnection after the service is released.
		if (fullSerialNumberTask != null)
			fullSerialNumberTask.cancel(true);
		releaseService(activity);
		stopPclService(activity);
	}


	@Override
	public void onGetSerialNumber() {
		fullSerialNumberTask = new FullSerialNumberTask();
		fullSerialNumberTask.execute();
	}

	@Override
	public void onCheckConnectionStatus(String readerBtAddress) {
		// True only when the address is among the paired companions and the service reports the
		// companion connected.
		boolean isConnected = false;
		Set<PclUtilities.BluetoothCompanion> bluetoothCompanions = mPclUtil.GetPairedCompanions();
		List<PclUtilities.BluetoothCompanion> deviceLists = new ArrayList<PclUtilities.BluetoothCompanion>(bluetoothCompanions);
		for(PclUtilities.BluetoothCompanion companion : deviceLists){
			if(companion.getBluetoothDevice().getAddress().equals(readerBtAddress)){
				isConnected = true;
			}
		}
		
		// Also schedules a status check, which reports the connection a second time through
		// onUpdateConnection.
		startRepeatingTask();
		readerConnection.onIsReaderConnected(isConnected && isCompanionConnected());
	}

	@Override
	public void onRegisterReceiver(String readerBtAddress) {
		initStateReceiver();
	}

	@Override
	public void onUnRegisterReceiver(String readerBtAddress) {
		releaseStateReceiver();
	}

	@Override
	public void onStartNonCashTransaction(CLPayment clPayment) {
		try {
			// Later callbacks read this clone rather than the caller's object.
			this.payment = (CLPayment) clPayment.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// proceedFailedResponse logs the time since this moment.
		startSession = System.currentTimeMillis();
		isDipCard = false;
		isStartPaymentError = false;
		serviceResponse = null;
		// Shared fields are reset before the bridge opens so flags from an earlier payment cannot
		// steer this one.
		mHandler.postDelayed(responseChecker, responseInterval);
		// Nothing more starts here when the companion is not connected or has no serial number.
		openBridgeConnection();
	}

	@Override
	public void onTransactionSuccess(JSONServiceDTO responseContainer) {
		serviceResponse = responseContainer;
		closeBridgeConnection();
	}
	
	@Override
	public void onTransactionFailed(JSONServiceDTO hostResponse) {
		serviceResponse = hostResponse;
		// With a client socket open, the bridge is closed through the normal result path; without
		// one there is no reader to answer, so the failure is reported at once.
		if (bridgeServer.getTcpSocket() != null) {
			closeBridgeConnection();
		} else {
			transactionFlow.onTransactionFailed();
		}
	}

	@Override
	public void onDisplaySignatureTransactionResult() {
		displayTransactionStatus(serviceResponse);
	}

	@Override
	public void onCancelReadingCheckingHandler() {
		stopRepeatingTask();
	}

	/**
	 * On the dip path the checks run in order: no response, transaction detail, error, anything
	 * else. Only transaction detail counts as success. An error with a host response code picks a
	 * declined script with or without bit 55, depending on whether it carries a response
	 * container. The swipe path only records success or failure and destroys the server.
	 */
	private void closeBridgeConnection() {
		String issuerScript = "";
		if (isDipCard) {
			if (serviceResponse == null) {
				isTransactionExSucceed = false;
				issuerScript = constructFailedIssuerScript();
			} else if (serviceResponse.getTransactionDetail() != null) {
				isTransactionExSucceed = true;
				if (TextUtils.isEmpty(serviceResponse.getResponseContainer())) {
					// Success Host Response Without Bit 55
					issuerScript = constructSuccessIssuerScriptWithoutBit55(serviceResponse);
				} else {
					// Success Host Response
					issuerScript = constructSuccessIssuerScriptWithBit55(serviceResponse);
				}
			} else if (serviceResponse.getError() != null) {
				isTransactionExSucceed = false;
				if (serviceResponse.getError().getHostResponseCode() != null) {
					if (serviceResponse.getError().getResponseContainer() == null) {
						// Declined Host Response Without Bit 55
						issuerScript = constructFailedIssuerScriptWithoutBit55(serviceResponse);
					} else {
						// Declined Host Response
						issuerScript = constructFailedIssuerScriptWithBit55(serviceResponse);
					}
				} else {
					issuerScript = constructFailedIssuerScript();
				}
			} else {
				isTransactionExSucceed = false;
				issuerScript = constructFailedIssuerScript();
			}
			// The timer starts before the script is written so transactionExChecker still finishes
			// the flow if the reader never replies.
			startTransactionExTask();
			CLLoggingHelper.verbose("CLICMPController", "Issuerscript: " + issuerScript);
			bridgeServer.writeIssuerScriptThread(issuerScript);

		} else {

			if (serviceResponse == null) {
				isTransactionExSucceed = false;
				// Failed Host Response Without Content
			} else if (serviceResponse.getTransactionDetail() != null) {
				isTransactionExSucceed = true;
				// Success Host Response
			} else if (serviceResponse.getError() != null) {
				isTransactionExSucceed = false;
				// Failed Host Response
			}else{
				isTransactionExSucceed = false;
			}

			bridgeServer.onDestroy();
		}
	}

	/**
	 * Builds DF9201 with zero length, then 8A02 with the host response code and 8906 with the
	 * approval code. If the two converted codes take 4 and 12 hex characters, the content is
	 * 6+2+4+4+4+12 = 32 characters, and 16 is passed to decToHex.
	 */
	private String constructSuccessIssuerScriptWithoutBit55(JSONServiceDTO jsonServiceDTO) {
		StringBuilder fdContent = new StringBuilder();
		fdContent.append("DF9201");
		fdContent.append("00");
		fdContent.append("8A02");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getTransactionDetail().getHostResponseCode()));
		fdContent.append("8906");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getTransactionDetail().getApprovalCode()));

		// Two hex characters make one byte, so this is the byte length of the content after the FD
		// tag and its length byte.
		int fdContentLengthDec = fdContent.length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", "FD", fdContentLength, fdContent);
	}

	/**
	 * The DF9201 value here is the host's response container. A 40-character container gives a
	 * length of 20, written just before it.
	 */
	private String constructSuccessIssuerScriptWithBit55(JSONServiceDTO jsonServiceDTO) {

		int tagLengthInt = jsonServiceDTO.getResponseContainer().length() / 2;
		String tagLengthString = CLHexUtil.decToHex(tagLengthInt);

		StringBuilder fdContent = new StringBuilder();
		fdContent.append("DF9201");
		fdContent.append(tagLengthString + jsonServiceDTO.getResponseContainer());
		fdContent.append("8A02");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getTransactionDetail().getHostResponseCode()));
		fdContent.append("8906");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getTransactionDetail().getApprovalCode()));

		int fdContentLengthDec = fdContent.length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", "FD", fdContentLength, fdContent);
	}

	/**
	 * Declined reply without a container: empty DF9201 plus the error's host response code; no
	 * approval code tag is added.
	 */
	private String constructFailedIssuerScriptWithoutBit55(JSONServiceDTO jsonServiceDTO) {
		StringBuilder fdContent = new StringBuilder();
		fdContent.append("DF9201");
		fdContent.append("00");
		fdContent.append("8A02");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getError().getHostResponseCode()));

		int fdContentLengthDec = fdContent.length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", "FD", fdContentLength, fdContent);
	}

	/**
	 * Declined reply with a container: the error's container goes under DF9201, followed by the
	 * error's host response code.
	 */
	private String constructFailedIssuerScriptWithBit55(JSONServiceDTO jsonServiceDTO) {

		StringBuilder fdContent = new StringBuilder();

		// Byte length of the declined reply's container, as in the success script.
		String responseContainer = jsonServiceDTO.getError().getResponseContainer();
		fdContent.append("DF9201");
		fdContent.append(CLHexUtil.decToHex(responseContainer.length() / 2));
		fdContent.append(responseContainer);
		fdContent.append("8A02");
		fdContent.append(CLHexUtil.asciiToHex(jsonServiceDTO.getError().getHostResponseCode()));

		int fdContentLengthDec = fdContent.length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", "FD", fdContentLength, fdContent);
	}

	/**
	 * Fixed script with an empty DF9201 value, used whenever there is no usable host reply.
	 */
	private String constructFailedIssuerScript() {
		return "FD08DF920100";
	}

	/**
	 * Left-pads the amount to 12 digits. For "15000" (5 characters) it makes 7 zeros, giving
	 * "000000015000". An amount longer than 12 characters makes a negative array size and throws
	 * NegativeArraySizeException.
	 */
	private String generatePadding(String transactionValue) {
		return new String(new char[12 - transactionValue.length()]).replace("\0", "0");
	}

	@Override
	public void onBridgeServerClosed() {
		// What follows posts to mHandler and calls flow callbacks, so a call from the bridge
		// thread is re-posted and handled on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(this::onBridgeServerClosed);
			return;
		}
		if (isDipCard) {
			// A dip card gets the remove-card request; its answer arrives through
			// onTransactionRemoveCard or, after 30 s, transactionExChecker.
			removeCardCommand();
			transactionFlow.onRemoveCard();
		} else {
			if (isStartPaymentError) {
				displayTransactionStatus(serviceResponse);
				transactionFlow.onTransactionError();
			} else if (isTransactionExSucceed) {
				// A successful swipe shows the result screen here only for PIN verification; other
				// modes show it later through onDisplaySignatureTransactionResult.
				if (payment.getVerificationMode() == CLVerificationMode.PIN)
					displayTransactionStatus(serviceResponse);
			} else {
				displayTransactionStatus(serviceResponse);
				transactionFlow.onTransactionFailed();
			}
		}
	}

	/**
	 * The TransactionIn fields are fixed apart from the amount. The hex request becomes the
	 * extended input bytes, and CLDoTransactionExTask reports back through the
	 * ICLTransactionExResult callbacks with the given request code.
	 */
	private void runDoTransactionEx(String request, int requestType) {

		int appSelection = 0;
		TransactionIn transIn = new TransactionIn();
		TransactionOut transOut = new TransactionOut();
		byte[] extDataIn = null;

		transIn.setAmount(payment.getAmount());
		transIn.setCurrencyCode("978");
		transIn.setOperation("C");
		transIn.setTermNum("58");
		transIn.setAuthorizationType("2");
		transIn.setCtrlCheque("2");
		transIn.setUserData1("");

		try {
			// ISO-8859-1 maps each character to one byte, so every hex digit is one array slot.
			// The request must have an even length, or the pairing loop reads past the end.
			byte[] tmp = request.getBytes("ISO-8859-1");
			extDataIn = new byte[tmp.length / 2];

			// Convert hex characters to their nibble values in place
			for (int i = 0; i < tmp.length; i++) {
				if ((tmp[i] >= 'a') && (tmp[i] <= 'f'))
					tmp[i] = (byte) ((tmp[i] - 'a') + 10);
				else if ((tmp[i] >= 'A') && (tmp[i] <= 'F'))
					tmp[i] = (byte) ((tmp[i] - 'A') + 10);
				else if ((tmp[i] >= '0') && (tmp[i] <= '9'))
					tmp[i] -= 0x30;
			}
			// Pairs nibbles into bytes: "FC" becomes 15 and 12, then 15*16+12 = 252, formatted as
			// "fc", parsed and cast to the byte -4.
			for (int i = 0, j = 0; i < tmp.length; i += 2, j++) {

				String str = String.format("%02x", tmp[i] * 16 + tmp[i + 1]);
				extDataIn[j] = (byte) Integer.parseInt(str, 16);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Java requires every runtime to support ISO-8859-1, so this branch is not taken; if
			// it were, no task would start.
			return;
		}

		// Output buffer the task fills with the reader's extended reply.
		byte[] extDataOut = new byte[5000];

		CLLoggingHelper.verbose("CLICMPController", "Amount:" + transIn.getAmount() + " Currency:"
				+ transIn.getCurrencyCode() + " Operation:" + transIn.getOperation());
		CLLoggingHelper.verbose("CLICMPController", "TermNum:" + transIn.getTermNum() + " AuthoType:"
				+ transIn.getAuthorizationType() + " CtrlCheque:" + transIn.getCtrlCheque());
		CLLoggingHelper.verbose("CLICMPController", "UserData:" + transIn.getUserData1());

		new CLDoTransactionExTask(this, mPclService, transIn, transOut, appSelection, extDataIn, extDataOut, requestType).execute();
	}

	@Override
	public void onTransactionExSucceed(String message, int requestCode) {
		CLLoggingHelper.verbose("CLICMPController", "Response Via TransactionEx: " + message);
		// Any reply cancels the pending responseChecker.
		mHandler.removeCallbacks(responseChecker);
		readerResponse = message;
		// Only swipe replies are parsed here; dip replies come through the bridge client and the
		// remove-card callback.
		if (!isDipCard)
			proceedSwipeReaderResponse(message);
	}

	/**
	 * Reached from onTransactionRemoveCard when the host reply carried a response container; only
	 * the success status confirms the payment.
	 */
	private void proceedDipReaderResponse(String message) {
		this.readerResponse = message;
		String finalSubstring = parseReaderResponse(message);

		if (finalSubstring.equals(SUCCESS_TAG)) {
			transactionFlow.onConfirmPayment();
		} else {
			if (isStartPaymentError)
				transactionFlow.onTransactionError();
			else
				transactionFlow.onTransactionFailed();
		}
	}

	private void proceedSwipeReaderResponse(String message) {
		this.readerResponse = message;
		String finalSubstring = parseReaderResponse(message);
		// On success the raw message goes to the flow, which later answers through
		// onTransactionSuccess, onTransactionFailed or onTransactionError.
		if (finalSubstring.equals(SUCCESS_TAG)) {
			transactionFlow.onInitPayment(message, isDipCard, payment);
		} else {
			isTransactionExSucceed = false;
			proceedFailedResponse(finalSubstring);
		}
	}

	private String parseReaderResponse(String message) {

		// Expects ERR_TAG followed by 8 status characters and "DF9201" followed by one length
		// byte. The message is lower-cased first, so both tags match whatever case the hex has. A
		// missing tag makes indexOf return -1, so the substrings then read from near the start of
		// the message.
		message = message.toLowerCase();
		int statusTransaction = message.indexOf(ERR_TAG);
		// The +4 skips the four characters of "ce04", and the next 8 characters are the status.
		String finalStatus = message.substring(statusTransaction + 4, statusTransaction + 12);

		int ipekTransaction = message.indexOf("df9201");
		// The +6 skips "df9201", and the next 2 characters are its length byte.
		String finalIpek = message.substring(ipekTransaction + 6, ipekTransaction + 8);

		// For "...ce0400000000...df920100..." the status is first "00000000", then becomes
		// "ipek_null". The result therefore never equals SUCCESS_TAG, and proceedFailedResponse
		// gives it its own message.
		if (finalIpek.equals("00")) {
			finalStatus = "ipek_null";
		}

		return finalStatus;
	}

	/**
	 * The result screen has been shown, so the flow continues with TC advice.
	 */
	@Override
	public void onTransactionDisplayTransactionResult(String message) {
		CLLoggingHelper.verbose("CLICMPController", message);
		transactionFlow.doTcAdvice();
	}

	@Override
	public void onTransactionRemoveCard(String message) {
		// The timer is removed first so transactionExChecker cannot run the same branches a second
		// time.
		stopTransactionExTask();
		if (isTransactionExSucceed) {
			
			if (payment.getVerificationMode() == CLVerificationMode.PIN)
				displayTransactionStatus(serviceResponse);

			if (serviceResponse != null) {
				// A reply with a container sends the reader's answer through
				// proceedDipReaderResponse; one without a container goes straight to TC advice.
				if (!TextUtils.isEmpty(serviceResponse.getResponseContainer())) {
					proceedDipReaderResponse(message);
				} else {
					transactionFlow.doTcAdvice();
				}
			}

		} else {
			displayTransactionStatus(serviceResponse);
			if (isStartPaymentError)
				transactionFlow.onTransactionError();
			else
				transactionFlow.onTransactionFailed();
		}
	}

	@Override
	public void onTransactionExFailed() {
		stopTransactionExTask();
		mHandler.removeCallbacks(responseChecker);
		// The timeout message is reported with the current path flag, and both pending checks are
		// removed.
		transactionFlow.onGetReaderResponseFailed(context.getResources().getString(R.string.no_response_from_reader), isDipCard);
	}

	private void proceedFailedResponse(String responseResult) {

		long totalSeconds = System.currentTimeMillis() - startSession;
		CLLoggingHelper.verbose("CLICMPController", "ICMP waiting duration: " + totalSeconds + " ms.");
		// The cases are lower-case because parseReaderResponse lowers the message; any status not
		// listed falls to the generic transaction-failed message.
		switch (responseResult) {
		case "200c0024":
			// TRANSACTION_DECLINED
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.transaction_declined),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		case "200c0008":
			// READER_WAITING_TIMEOUT
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.reader_waiting_timeout),
					ResponseCodeStatus.SESSION_TIMED_OUT.getCode(), isDipCard);
			break;
		case "200c008c":
			// UNSUPPORTED_CARD
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.invalid_card_data),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		case "200c0009":
			// ABORTED_BY_USER
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.aborted_by_user),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		case "200c0038":
			// EXPIRED_CARD
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.expired_card),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		case "200c0020":
			// PROCESSING_ERROR
			isDipCard = true;
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.processing_error),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		case "ipek_null":
			// IPEK_NULL
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.ipek_null),
					ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		default:
			transactionFlow.onGetReaderResponseFailedByReader(context.getResources().getString(R.string.transaction_failed), ResponseCodeStatus.APPLICATION_HOST_ERROR.getCode(), isDipCard);
			break;
		}
		// Every failure, whatever its status, ends by destroying the bridge server.
		bridgeServer.onDestroy();
	}

	private void removeCardCommand() {
		// The timer starts before the request so a reader that never answers is still handled by
		// transactionExChecker.
		startTransactionExTask();
		runDoTransactionEx(REMOVE_CARD_REQUEST, REMOVE_CARD_REQUEST_CODE);
	}

	private void displayTransactionStatus(JSONServiceDTO jsonServiceDTO) {
		String message;
		// A null response gets the null screen whatever the flag says; otherwise
		// isTransactionExSucceed picks the screen, so it must already be set.
		if (jsonServiceDTO == null) {
			message = constructNullTransactionStatus();
		} else if (isTransactionExSucceed) {
			message = constructSuccessTransactionStatus(jsonServiceDTO);
		} else {
			message = constructFailedTransactionStatus(jsonServiceDTO);
		}
		CLLoggingHelper.verbose("CLICMPController", "TransactionStatusDisplay: " + message);
		runDoTransactionEx(message, DISPLAY_TRANSACTION_RESULT_CODE);
	}

	/**
	 * Four text lines, a beep tag and TAG_PREFIX inside an FC frame. The fourth line is the
	 * approval code centred to 32 hex characters.
	 */
	private String constructSuccessTransactionStatus(JSONServiceDTO jsonServiceDTO) {
		StringBuilder fdContent = new StringBuilder();
		fdContent.append(DC014C);
		fdContent.append(FIRST_LINE);
		fdContent.append(TRANSAKSI);
		fdContent.append(SECOND_LINE);
		fdContent.append(BERHASIL);
		fdContent.append(THIRD_LINE);
		fdContent.append(APP_CODE);
		fdContent.append(FOURTH_LINE);
		fdContent.append(constructHexHostResponseCode(jsonServiceDTO.getTransactionDetail().getApprovalCode()));
		fdContent.append(BEEP_ON);
		fdContent.append(TAG_PREFIX);

		int fdContentLengthDec = fdContent.toString().length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", FC, fdContentLength, fdContent);
	}

	/**
	 * Same layout as the success screen with no beep tag. The fourth line uses "00000" when there
	 * is no error, the error code when there is no host response code, and the host response code
	 * otherwise.
	 */
	private String constructFailedTransactionStatus(JSONServiceDTO jsonServiceDTO) {
		StringBuilder fdContent = new StringBuilder();
		fdContent.append(DC014C);
		fdContent.append(FIRST_LINE);
		fdContent.append(TRANSAKSI);
		fdContent.append(SECOND_LINE);
		fdContent.append(GAGAL);
		fdContent.append(THIRD_LINE);
		fdContent.append(ERR_CODE);
		fdContent.append(FOURTH_LINE);
		fdContent.append(jsonServiceDTO.getError() == null ? constructHexHostResponseCode("00000") : 
			jsonServiceDTO.getError().getHostResponseCode() == null ? 
					constructHexHostResponseCode(Integer.valueOf(jsonServiceDTO.getError().getCode()).toString()) : 
						constructHexHostResponseCode(jsonServiceDTO.getError().getHostResponseCode()));
		fdContent.append(TAG_PREFIX);

		int fdContentLengthDec = fdContent.length() / 2;

		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", FC, fdContentLength, fdContent);
	}
	
	/**
	 * Uses only the second and third line tags and carries no code, since there is no response to
	 * take one from.
	 */
	private String constructNullTransactionStatus()	{
		StringBuilder fdContent = new StringBuilder();
		fdContent.append(DC014C);
		fdContent.append(SECOND_LINE);
		fdContent.append(TRANSAKSI);
		fdContent.append(THIRD_LINE);
		fdContent.append(GAGAL);
		fdContent.append(BEEP_ON);
		fdContent.append(TAG_PREFIX);
		
		int fdContentLengthDec = fdContent.length() / 2;
		String fdContentLength = CLHexUtil.decToHex(fdContentLengthDec);

		return String.format("%s%s%s", FC, fdContentLength, fdContent);
	}

	/**
	 * Construct hex string of host response code.
	 * - Convert string to hex.
	 * - Add space padding.
	 * 
	 * @param hostResponseCode
	 * 			- ASCII host response code.
	 * @return
	 * 		String 32 length of HEX host response code.
	 */
	private String constructHexHostResponseCode(String hostResponseCode) {
		String hex = CLHexUtil.asciiToHex(hostResponseCode);
		// Each padding unit is "20", two characters, so one unit on each side adds four characters
		// in all; hence the division by 4.
		int lengthPadding = (32 - hex.length()) / 4;
		String hostResponseHex = String.format("%s%s%s", generateSpacePadding(lengthPadding), hex, generateSpacePadding(lengthPadding));
		if (hostResponseHex.length() != 32){
			// When the hex length is not a multiple of 4, the first try is short. For a
			// 10-character hex value, (32-10)/4 = 5 units per side makes 30 characters, so repeat
			// = 1: 6 units on the left and 5 on the right give 32. A hex value longer than 32
			// characters gives a negative count and generateSpacePadding throws.
			int repeat = ((32 - hostResponseHex.length()) / 2);
			hostResponseHex = String.format("%s%s%s", generateSpacePadding((lengthPadding + repeat)), hex, generateSpacePadding((lengthPadding)));
		}
		return hostResponseHex;
	}
	
	/**
	 * Repeats "20" n times: n = 3 gives "202020", and n = 0 gives an empty string.
	 */
	private String generateSpacePadding(int lengthPadding) {
		String heximalPadding = "20";
		return new String(new char[lengthPadding]).replace("\0", heximalPadding);
	}

	@Override
	public void onStateChanged(String currentState) {
		boolean isConnected = false;
		// Only the exact string "CONNECTED" counts; any other state is reported as disconnected. A
		// null state throws NullPointerException.
		if(currentState.equals("CONNECTED"))
		{
			isConnected = true;
			stopRepeatingTask();
		}
		
		readerConnection.onUpdateConnection(isConnected);
		
		if (isConnected) {
			onGetSerialNumber();
		} 
	}

	@Override
	public void onClientIsReady() {
		// The request is the base request, the 12-digit amount and the title. An amount of "15000"
		// is added as "000000015000".
		if (payment.getVerificationMode() == CLVerificationMode.PIN)
			runDoTransactionEx(String.format("%s%s%s%s", PIN_REQUEST, generatePadding(payment.getAmount()), payment.getAmount(), getHexTransactionName()),
					CARD_REQUEST_CODE);
		else
			runDoTransactionEx(String.format("%s%s%s%s", SIGNATURE_REQUEST, generatePadding(payment.getAmount()), payment.getAmount(), getHexTransactionName()),
					CARD_REQUEST_CODE);
	}

	/**
	 * Covers SALE, CARD_VER, COMPLETION and BILL; any other name returns null.
	 */
	private String getHexTransactionName() {
		String hexTransactionName = null;
		if(payment.getTransactionNameEnum().equals(CLTransactionNameEnum.SALE)) {
			hexTransactionName = SALE_TITLE;
		}else if(payment.getTransactionNameEnum().equals(CLTransactionNameEnum.CARD_VER)) {
			hexTransactionName = CARD_VER_TITLE;
		}else if(payment.getTransactionNameEnum().equals(CLTransactionNameEnum.COMPLETION)) {
			hexTransactionName = COMPLETION_TITLE;
		}else if(payment.getTransactionNameEnum().equals(CLTransactionNameEnum.BILL)) {
			hexTransactionName = BILL_TITLE;
		}
		return hexTransactionName;
	}

	@Override
	public void onClientReceive(String clientReceive) {
		// Card data arriving on the bridge client means a dipped card, so the dip path starts
		// here.
		proceedDipInitPayment(clientReceive);
	}

	private void proceedDipInitPayment(String clientReceive) {
		this.readerResponse = clientReceive;
		this.isDipCard = true;
		transactionFlow.onInitPayment(clientReceive, isDipCard, payment);
	}

	@Override
	public void onClientReadyTobeClosed() {
		// The reader has finished its exchange, so the timer stops before the server closes.
		stopTransactionExTask();
		bridgeServer.onDestroy();
	}
	
	private void initService() {
		// Binds only while unbound; a false result from bindService leaves mBound false, so the
		// next call tries again.
		if (!mBound) {
			Log.d("CLICMPController", "initService");
			SharedPreferences pref = context.getSharedPreferences("PCLSERVICE", Context.MODE_PRIVATE);
			boolean enableLog = pref.getBoolean("ENABLE_LOG", false);
			mServiceConnection = new PclServiceConnection();
			Intent intent = new Intent(context, PclService.class);
			intent.putExtra("PACKAGE_NAME", "com.ingenico.pcltestappwithlib");
			intent.putExtra("FILE_NAME", "pairing_addr.txt");
			intent.putExtra("ENABLE_LOG", enableLog);
			mBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
		// Schedules a status check on every call, bound or not.
		startRepeatingTask();
	}

	private void releaseService(Context activity) {
		if (mBound) {
			CLLoggingHelper.verbose("CLICMPController", "releaseService");
			// Unbinds through the given context; mBound is cleared so a second release does
			// nothing.
			activity.unbindService(mServiceConnection);
			mBound = false;
		}
	}

	private boolean isCompanionConnected() {
		boolean bRet = false;
		// Stays false while the service is not bound. A status byte of 0x10 is the only value
		// taken as connected.
		if (mPclService != null) {
			byte[] rBuffer = new byte[1];
			if (mPclService.serverStatus(rBuffer)) {
				if (mPclService.serverStatus(rBuffer)) {
					if (rBuffer[0] == 0x10)
						bRet = true;
				}
			}
		}
		return bRet;
	}

	private void initStateReceiver() {
		// Registers at most one receiver, for the service's state broadcast; releaseStateReceiver
		// undoes it.
		if (m_StateReceiver == null) {
			m_StateReceiver = new StateReceiver(this);
			IntentFilter intentfilter = new IntentFilter("com.ingenico.pclservice.intent.action.STATE_CHANGED");
			context.registerReceiver(m_StateReceiver, intentfilter);
		}
	}

	private void releaseStateReceiver() {
		if (m_StateReceiver != null) {
			context.unregisterReceiver(m_StateReceiver);
			m_StateReceiver = null;
		}
	}
	
	private void startPclService(){
		if (!mServiceStarted) {
			SharedPreferences pref = context.getSharedPreferences("PCLSERVICE", Context.MODE_PRIVATE);
			boolean enableLog = pref.getBoolean("ENABLE_LOG", false);
			Intent i = new Intent(context, PclService.class);
			i.putExtra("PACKAGE_NAME", "com.ingenico.pcltestappwithlib");
			i.putExtra("FILE_NAME", "pairing_addr.txt");
			i.putExtra("ENABLE_LOG", enableLog);
			// startService returns null when no service could be started; only a non-null result
			// marks it as started.
			if (context.startService(i) != null) {
				mServiceStarted = true;
			}
		}
		CLLoggingHelper.verbose("CLICMPController", "mServiceStarted");
	}
	
	private void stopPclService(Context activity) {
		if (mServiceStarted) {
			Intent i = new Intent(activity, PclService.class);
			// stopService returns true only when a running service was stopped; only then is the
			// flag cleared and the reader reported as disconnected.
			if (activity.stopService(i)) {
				mServiceStarted = false;
				readerConnection.onReaderDisconnected();
			}
		}
	}
	

	private void openBridgeConnection() {
		// The payment must have a reader companion; without a serial number the bridge is not
		// opened.
		if (isCompanionConnected() && !TextUtils.isEmpty(payment.getReaderCompanion().getSerialNumber()))
			openBridgeServer(1, true);
	}

	private void openBridgeServer(int protocol, boolean bPersistant) {

		// The bridge port is registered with the service only when it is bound; the server below
		// is created either way.
		if (mPclService != null)
			mPclService.addDynamicBridge(8888, protocol);

		bridgeServer = new CLBridgeServer(8888, 2000, 5000, bPersistant, this);
		String serverIp = CLDeviceUtil.getIpAddress() + ": " + bridgeServer.getPort();
		CLLoggingHelper.verbose("CLICMPController", serverIp);
	}
	
	/**
	 * Nothing to do here; card removal is driven by removeCardCommand from onBridgeServerClosed.
	 */
	@Override
	public void onRemoveCard() {
	}

	/**
	 * Cancels any pending status check and passes the broadcast's "state" extra to onStateChanged.
	 */
	private class StateReceiver extends BroadcastReceiver {

		private CLCommonActivityInterface ViewOwner = null;

		StateReceiver(CLCommonActivityInterface receiver) {
			ViewOwner = receiver;
		}

		@SuppressLint("UseValueOf")
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra("state");
			CLLoggingHelper.verbose("CLICMPController", String.format("receiver: State %s", state));
			stopRepeatingTask();
			ViewOwner.onStateChanged(state);
		}
	}

	/**
	 * Sets mPclService when bound; on disconnect it is cleared, so status checks return false and
	 * bridge registration is skipped until the next bind.
	 */
	private class PclServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder boundService) {
			PclService.LocalBinder binder = (PclService.LocalBinder) boundService;
			mPclService = binder.getService();
			
			CLLoggingHelper.verbose("CLICMPController", "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mPclService = null;
			CLLoggingHelper.verbose("CLICMPController", "onServiceDisconnected");
			readerConnection.onReaderDisconnected();
		}
	}

	/**
	 * Reads the serial number off the main thread; onPostExecute then reports it on the main
	 * thread.
	 */
	private class FullSerialNumberTask extends AsyncTask<Void, Void, Boolean> {
		byte[] fullSN;

		@Override
		protected Boolean doInBackground(Void... arg0) {
			CLLoggingHelper.verbose("CLICMPController", "isCancelled: " + !isCancelled());
			boolean ret = false;
			if (!isCancelled()) {
				if (mPclService != null) {
					fullSN = new byte[30];
					// The 30-byte buffer is filled by the service; its result decides success in
					// onPostExecute.
					ret = mPclService.getFullSerialNumber(fullSN);
					
					ByteBuffer bbSN = ByteBuffer.wrap(fullSN);
					bbSN.order(ByteOrder.LITTLE_ENDIAN);
					// Reads bytes 0 to 3 low byte first: 01 02 00 00 gives 513.
					SN = bbSN.getInt();
				}
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean resultSuccess) {
			if (resultSuccess) {
				// String.trim removes the trailing zero bytes left in the 30-byte buffer, since it
				// strips every character up to a space.
				String strResult = new String(fullSN).trim();
				CLLoggingHelper.verbose("CLICMPController", String.format("SN: %s", strResult));
				readerConnection.onGetSerialNumberSucceeded(strResult);
			} else {
				// Also reached when the service was not bound, because ret stays false.
				readerConnection.onGetSerialNumberFailed(context.getResources().getString(R.string.failed_get_serial_number));
			}
		}
	}

}
