/*
 * Connects an app's printing requests to a CLPrinterController and turns the controller's
 * callbacks into CLPrinterResponse messages for one registered listener. Requests come in through
 * doInitPrinterConnection, doPrint, doPrintFreeText and doClosePrinterConnection, and each is
 * passed to the controller together with the printer chosen in onPrinterBluetoothEnable. The
 * controller reports back through the on... methods, which pick a localized message and a success
 * flag. A connection error switches on restart mode, so the next print request reconnects first
 * and is then replayed from onPrinterConnectionEstablished; onPrintingFinished switches it off.
 * registerPrinterListener must be called before any request or callback, because every outcome is
 * sent to that listener.
 */
package com.prirerio.android.sdk.printing;

import android.content.Context;
import android.os.Handler;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.printer.CLPrinterController;
import com.prirerio.android.sdk.companion.printer.CLPrinterResponse;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.printer.ICLPrinterHandler;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.util.CLDeviceUtil;

import java.util.ArrayList;

public class CLPrinterHandler extends CLBaseRequestHandler implements
		ICLPrinterConnection, ICLPrintingHandler {

	/**
	 * Built by getPrinter when Bluetooth is reported on and a paired printer is found; passed to
	 * every controller call.
	 */
	private CLPrinterCompanion printer;
	private ICLPrintingService printingService;
	private ICLPrinterHandler printerHandler;
	/**
	 * Last payment given to doPrint, kept for the reprint after a reconnect; doPrintFreeText
	 * clears it in restart mode.
	 */
	private CLPaymentResponse clPaymentResponse;
	/**
	 * Free text kept only on the restart path, for printing once the reconnect succeeds.
	 */
	private ArrayList<CLPrintObject> printObjects;
	/**
	 * True from onConnectionError until onPrintingFinished; while set, print requests reconnect
	 * instead of printing directly.
	 */
	private boolean isRestart;

	public CLPrinterHandler(Context context) {
		super(context);
		// The controller gets this object as its ICLPrinterConnection, so its results come back
		// through the callbacks below.
		printerHandler = new CLPrinterController(context, applicationState,
				this);
	}

	public void registerPrinterListener(ICLPrintingService printingService) {
		this.printingService = printingService;
	}

	@Override
	public void onPrinterBluetoothEnable() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		// The result is read as name at index 0 and address at index 1; a null result takes the
		// no-printer branch.
		String[] printers = CLDeviceUtil.pairedCompanion(applicationState
				.getPropertyHolder().getPrinterNamePrefixes());
		if (printers != null) {
			getPrinter(printers);
			// The connecting message joins the name and the address with a space, for example
			// "name address" after the resource text.
			clPrinterResponse.setMessage(context.getResources().getString(
					R.string.connecting_to)
					+ printers[0] + " " + printers[1]);
		} else {
			clPrinterResponse.setMessage(context.getResources().getString(
					R.string.no_printer_paired));
		}
		clPrinterResponse.setSuccess(true);
		printingService.onGetPrintingResponse(clPrinterResponse);
		// time to init connection with printer
		printerHandler.doInitPrinterConnection(printer);
	}

	/**
	 * Stores the new companion in the printer field as well as returning it, and picks its type
	 * from the printer name.
	 */
	private CLPrinterCompanion getPrinter(String[] printers) {
		printer = new CLPrinterCompanion();
		printer.setPrinterName(printers[0]);
		printer.setPrinterBtAddress(printers[1]);
		printer.setCLPrinterTypeEnum(CLDeviceUtil.getPrinterTypeEnum(printers[0]));
		return printer;
	}

	@Override
	public void onPrinterBluetoothNotEnable() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.enable_bluetooth));
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onNoPrinterConnected() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.no_printer_paired));
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onPrinterConnectionEstablished() {
		// This is the end of the reconnect started by doPrint or doPrintFreeText after an error.
		// The saved payment, or else the saved free text, is printed 2110 ms later. new Handler()
		// binds to the calling thread's Looper.
		if (isRestart) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (clPaymentResponse != null) {
						printerHandler.doPrint(printer, clPaymentResponse);
					} else {
						printerHandler.doPrintFreeText(printer, printObjects);
					}
				}
			}, 2110);
		}
		// This connected message goes out at once, before the delayed reprint runs.
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.printer_connected_with)
				+ printer.getPrinterName()
				+ " "
				+ printer.getPrinterBtAddress());
		clPrinterResponse.setSuccess(true);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	public void onGetPrinterResponse(CLPrinterResponse clPrinterResponse) {
	}

	@Override
	public void onConnectionFailed() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.check_your_printer));
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onPrintingFinished(String msg) {
		// Ends restart mode, so later print calls go straight to the controller.
		isRestart = false;
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(msg);
		clPrinterResponse.setSuccess(true);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onPrinterClosedConnection() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.check_your_printer));
		clPrinterResponse.setSuccess(true);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onUpdateConnection(boolean isConnected) {
	}

	@Override
	public void onConnectionError(String errorMessage) {
		// Only marks restart mode; nothing is retried until the next doPrint or doPrintFreeText
		// call.
		isRestart = true;
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.please_try_again)
				+ " " + errorMessage);
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void doInitPrinterConnection() {
		// Only the Bluetooth check starts here; choosing and connecting a printer continues in
		// this class's callbacks.
		printerHandler.doCheckBluetoothStatus();
	}

	@Override
	public void doPrint(CLPaymentResponse transaction) {
		// Saved before the branch so a restart replays this payment; a null payment is saved too.
		clPaymentResponse = transaction;
		if (isRestart) {
			// A null payment is reported here too, and nothing is reconnected for it.
			if (isPaymentValid(transaction)) {
				printerHandler.doInitPrinterConnection(printer);
			}
		} else {
			// The && means a null payment is reported once and isRequestValid is not run for it.
			if (isPaymentValid(transaction) && isRequestValid()) {
				printerHandler.doPrint(printer, transaction);
			}
		}
	}

	@Override
	public void doPrintFreeText(ArrayList<CLPrintObject> printObjects) {
		if (isRestart) {
			// Saved so onPrinterConnectionEstablished prints this text, not an earlier payment.
			clPaymentResponse = null;
			this.printObjects = printObjects;
			printerHandler.doInitPrinterConnection(printer);
		} else {
			// On the normal path the text is not stored, so it cannot be replayed after a later
			// error.
			printerHandler.doPrintFreeText(printer, printObjects);
		}
	}

	@Override
	public void onFinishTransaction(String msg) {
	}

	@Override
	public void onPaperEmpty(String msg) {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(msg);
		// Paper-empty is passed on as a failure with the controller's own message.
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onOverHeat() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.printer_overheat));
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	/**
	 * Reports a null payment to the listener itself and returns false, so callers only need to
	 * stop.
	 */
	private boolean isPaymentValid(CLPaymentResponse clPaymentResponse) {
		boolean isPaymentValid = false;
		if (clPaymentResponse == null) {
			CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
			clPrinterResponse.setMessage(context.getResources().getString(
					R.string.please_provide_valid_payment_data));
			clPrinterResponse.setSuccess(false);
			printingService.onGetPrintingResponse(clPrinterResponse);
		} else {
			isPaymentValid = true;
		}
		return isPaymentValid;
	}

	@Override
	protected void onHandleSessionNotValid() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(createSessionNotValidError());
		clPrinterResponse.setSuccess(createFailedStatus());
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	protected void onHandleNoNetwork() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(createNoNetworkError());
		clPrinterResponse.setSuccess(createFailedStatus());
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void onBatteryLow() {
		CLPrinterResponse clPrinterResponse = new CLPrinterResponse();
		clPrinterResponse.setMessage(context.getResources().getString(
				R.string.battery_low));
		clPrinterResponse.setSuccess(false);
		printingService.onGetPrintingResponse(clPrinterResponse);
	}

	@Override
	public void doClosePrinterConnection() {
		// Closes whatever printer was last chosen in getPrinter.
		printerHandler.doCloseConnection(printer);
	}

}
