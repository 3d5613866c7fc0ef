/*
 * Pairs each numeric error code with two Android string resource ids: a default message and a
 * separate key string. The constants are grouped by code range: 2000s for start-up and logon,
 * 3000s for account, device, reader and terminal state, 5000s for user, password, void, settlement
 * and transaction rules, 8000s for host and data errors, and 9000 upward for card, service,
 * thread, encryption, connection and login-token faults. getErrorStatusByCode turns a bare integer
 * code into its message id by scanning the constants in declaration order, and returns 0 when no
 * constant carries that code. Every field is set once per constant in the constructor, so the
 * mapping is fixed at class load.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.R;

public enum CLErrorStatus {
    /**
     * Each constant passes its code first, then the message resource, then the key resource; all
     * three are plain ints, so a swapped message and key would still compile and would only show
     * up as the wrong text at run time.
     */
    INIT_ERROR(2001, R.string.initialization_error_message, R.string.initialization_error_key),
    SESSION_TIMED_OUT(2002, R.string.session_expired_message, R.string.session_expired_key),
    LTWK_KEY_DOWNLOAD_ERROR(2003,R.string.tle_ltwk_key_download_error_message,R.string.tle_ltwk_key_download_error_key),
    TLE_LOGON_ERROR(2004, R.string.tle_logon_download_error_message,R.string.tle_logon_download_error_key),

    APPLICATION_INVALID_PAGINATION(2012, R.string.page_number_is_invalid_message,R.string.page_number_is_invalid_key),
    /**
     * The 3000s codes are not contiguous (3012 jumps to 3020, 3023 to 3030, 3032 to 3040, 3040 to
     * 3042), so any handling of these codes has to match exact values rather than assume a range.
     */
    APPLICATION_MOBILE_USER_ACCOUNT_LOCKED_3_TIMES(3010, R.string.exceed_three_attemps_message,R.string.exceed_three_attemps_key),
    APPLICATION_MOBILE_USER_ACCOUNT_LOCKED_5_TIMES(3011, R.string.exceed_five_attemps_message,R.string.exceed_five_attemps_key),
    APPLICATION_MOBILE_USER_NO_VOID_AND_SETTLEMENT_PERMISSION(3012, R.string.not_authorized_user_message,R.string.not_authorized_user_key),
    APPLICATION_DEVICE_UDID_NOT_UNIQUE(3020, R.string.device_not_unique_message, R.string.device_not_unique_key),
    APPLICATION_DEVICE_NOT_BELONG_TO_BANK(3021, R.string.device_not_belong_to_bank_message, R.string.device_not_belong_to_bank_key),
    APPLICATION_DEVICE_UDID_NOT_MATCH(3022, R.string.please_use_same_smart_reader_message,R.string.please_use_same_smart_reader_key),
    APPLICATION_DEVICE_UDID_MISSING(3023, R.string.invalid_phone_id_message,R.string.invalid_phone_id_key),
    APPLICATION_READER_NOT_LINKED_TO_MERCHANT(3030, R.string.reader_not_link_message, R.string.reader_not_link_key),
    APPLICATION_READER_SUSPENDED(3031, R.string.reader_is_inactive_or_suspended_message,R.string.reader_is_inactive_or_suspended_key),
    APPLICATION_READER_NOT_KEY_INJECTED(3032, R.string.reader_mulfunction_message, R.string.reader_mulfunction_key),
    APPLICATION_TERMINAL_IS_INACTIVE(3040, R.string.tid_is_suspended_or_not_linked_message,R.string.tid_is_suspended_or_not_linked_key),
    APPLICATION_TID_UNAVAILABLE(3042, R.string.no_tid_is_linked_message,R.string.no_tid_is_linked_key),
    APPLICATION_EXPIRED(3043, R.string.application_expired_message, R.string.application_expired_key),
    APPLICATION_NEW_VERSION(3044, R.string.new_application_available_message, R.string.new_application_available_key),

    /**
     * 5010 to 5043 cover login, PIN and password format, activation, void and settlement
     * permissions and missing transactions.
     */
    APPLICATION_MERCHANT_NON_EXISTENCE(5010, R.string.invalid_login_message, R.string.invalid_login_key),
    APPLICATION_PIN_LENGTH(5011, R.string.user_pin_has_to_be_a_6_message, R.string.user_pin_has_to_be_a_6_key),
    APPLICATION_MOBILE_USER_OLD_PASSWORD_REUSE(5012, R.string.please_do_not_reuse_the_last_5_passwor_message, R.string.please_do_not_reuse_the_last_5_passwor_key),
    APPLICATIONE_ACTIVATION_FAIL(5013, R.string.invalid_activation_code_message, R.string.invalid_activation_code_key),
    APPLICATION_LOGIN_FAIL_FINAL_ATTEMPT(5014, R.string.please_ensure_user_id_and_pin_are_valid_message, R.string.please_ensure_user_id_and_pin_are_valid_key),
    APPLICATION_MOBILE_USER_IS_NOT_ACTIVE(5015, R.string.user_is_not_active_message,  R.string.user_is_not_active_key),
    APPLICATION_MOBILE_USER_ACTIVATION_FAILED(5016, R.string.activation_failed_message, R.string.activation_failed_key),
    APPLICATION_MOBILE_USER_ALREADY_EXIST(5017, R.string.mobile_user_already_exist, R.string.mobile_user_already_exist_key),
    APPLICATION_OUTDATED(5020, R.string.you_are_using_an_outdated_application_message, R.string.you_are_using_an_outdated_application_key),
    APPLICATION_RESOURCE_NOT_FOUND(5030, R.string.unable_to_find_resource_message, R.string.unable_to_find_resource_key),
    APPLICATION_INVALID_FORMAT_PASSWORD(5031, R.string.password_must_has_6_numbers_message, R.string.password_must_has_6_numbers_key),
    APPLICATION_SAME_PASSWORD(5032, R.string.old_password_must_be_different_with_new_password_message, R.string.old_password_must_be_different_with_new_password_key),
    APPLICATION_USED_PASSWORD(5033, R.string.new_password_already_used_message, R.string.new_password_already_used_key),
    APPLICATION_VOID_UNAUTHORIZED(5034, R.string.wrong_password_when_voiding_message, R.string.wrong_password_when_voiding_key),
    APPLICATION_MOBILE_USER_NO_VOID_PERMISSION(5035, R.string.you_are_not_authorised_to_void_message, R.string.you_are_not_authorised_to_void_key),
    APPLICATION_VOID_SUSPENDED(5036, R.string.void_failed_because_this_user_is_suspended_message, R.string.void_failed_because_this_user_is_suspended_key),
    APPLICATION_SETTLEMENT_SUSPENDED(5037, R.string.settlement_failed_because_this_user_is_suspended_message, R.string.settlement_failed_because_this_user_is_suspended_key),
    APPLICATION_INVALID_FORMAT_USER(5038, R.string.invalid_format_user_login_message, R.string.invalid_format_user_login_key),
    APPLICATION_SETTLEMENT_UNAUTHORIZED(5039, R.string.wrong_password_when_settlement_message, R.string.wrong_password_when_settlement_key),
    APPLICATION_MOBILE_USER_NO_SETTLE_PERMISSION(5040, R.string.you_are_not_authorised_to_settle_message, R.string.you_are_not_authorised_to_settle_key),
    APPLICATION_SETTLEMENT_FAILED(5041, R.string.failed_to_do_settlement_message,R.string.failed_to_do_settlement_key),
    APPLICATION_SETTLEMENT_REQUIRED(5042, R.string.batch_is_full, R.string.batch_is_full_key),
    APPLICATION_TRANSACTION_NOT_FOUND(5043, R.string.unable_to_find_transaction_message,R.string.unable_to_find_transaction_key),
    /**
     * 5110 uses connection_error_message, the same message resource as 8091, 8092 and 8094, so the
     * message id returned by getErrorStatusByCode cannot tell these four codes apart; only the
     * code and, for some of them, the key resource differ.
     */
    APPLICATION_TRANSACTION_ERROR(5110, R.string.connection_error_message, R.string.connection_error_key),
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_DAILY_LIMIT(5111, R.string.you_have_exceeded_your_daily_limit_message,R.string.you_have_exceeded_your_daily_limit_key),
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_MONTHLY_LIMIT(5112, R.string.you_have_exceeded_your_monthly_limit_message,R.string.you_have_exceeded_your_monthly_limit_key),
    APPLICATION_TRANSACTION_MOBILE_USER_MAX_PER_LIMIT(5113, R.string.you_have_exceeded_your_transaction_limit_message,R.string.you_have_exceeded_your_transaction_limit_key),
    APPLICATION_TRANSACTION_SEND_RECEIPT_PHONE_NUMBER(5114, R.string.please_verify_mobile_number_message,R.string.please_verify_mobile_number_key),
    APPLICATION_TRANSACTION_SEND_RECEIPT_EMAIL(5115, R.string.please_verify_email_message,R.string.please_verify_email_key),
    APPLICATION_NOTIFICATION_SERVICE_DOWN(5116, R.string.email_or_sms_service_is_currently_unavailable_message,R.string.email_or_sms_service_is_currently_unavailable_key),
    APPLICATION_TRANSACTION_MOBILE_USER_NOT_ALLOWED(5117, R.string.your_transaction_is_not_allowed_by_risk_management_message,R.string.your_transaction_is_not_allowed_by_risk_management_key),
    APPLICATION_TRANSACTION_KEYS_NOT_PROPERLY_CONFIGURED(5118, R.string.unable_to_process_payment_message,R.string.unable_to_process_payment_key),
    APPLICATION_TRANSACTION_INVALID_SMS_TEMPLATE(5119, R.string.invalid_template_sms_message,R.string.invalid_template_sms_key),

    /**
     * 5120 to 5131 continue the transaction block with saving, batch readiness, location, lower
     * limit, currency, amount, reversal, terminal id, aggregator, URL and installment card errors.
     */
    APPLICATION_CANNOT_SAVE_TRANSACTION(5120, R.string.error_while_saving_data_message,R.string.error_while_saving_data_key),
    APPLICATION_TRANSACTION_BATCH_NOT_READY(5121, R.string.unable_to_process_payment_please_try_again_message,R.string.unable_to_process_payment_please_try_again_key),
    APPLICATION_TRANSACTION_LOCATION_OUT_OF_RANGE(5122, R.string.transaction_out_of_range,R.string.transaction_out_of_range_key),
    APPLICATION_TRANSACTION_BELOW_LIMIT(5123, R.string.your_transaction_is_below_than_limit_message,R.string.your_transaction_is_below_than_limit_key),
    APPLICATION_TRANSACTION_CURRENCY_NOT_SUPPORTED(5124, R.string.your_transaction_currency_is_not_supported_message,R.string.your_transaction_currency_is_not_supported_key),
    APPLICATION_TRANSACTION_AMOUNT_MISMATCH(5125, R.string.transaction_amount_mismatch_message,R.string.transaction_amount_mismatch_key),
    APPLICATION_TRANSACTION_REVERSED(5126, R.string.transaction_already_reversed_message,R.string.transaction_already_reversed_key),
    APPLICATION_INVALID_TID(5127, R.string.invalid_tid,R.string.invalid_tid_key),
    APPLICATION_TRANSACTION_DISALLOW_MAGSTRIPE_AND_SIGNATURE(5128, R.string.merchant_disallowed_magstripe_message,R.string.merchant_disallowed_magstripe_key),
    APPLICATION_INVALID_AGGREGATOR(5129, R.string.invalid_aggregator,R.string.invalid_aggregator_key),
    APPLICATION_INVALID_URL(5130, R.string.invalid_request_url,R.string.invalid_request_url_key),
    APPLICATION_INSTALLMENT_INVALID_CARD(5131, R.string.card_not_support,R.string.card_not_support_key),

    /**
     * 5555 sits alone between the 5100s transaction block and the 5600s card-verification block.
     */
    APPLICATION_SYSTEM_DOWN(5555, R.string.system_is_currently_not_available_message, R.string.system_is_currently_not_available_key),


    /**
     * 5600 to 5604 concern how the card was verified and whether the chosen credit or debit type
     * matches the card.
     */
    APPLICATION_TRANSACTION_MUST_USE_PIN(5600, R.string.transaction_must_use_pin_message,R.string.transaction_must_use_pin_key),
    APPLICATION_TRANSACTION_CREDIT_FOR_DEBIT_CARD(5601, R.string.wrong_choice_of_transaction_type_please_use_credit_message,R.string.wrong_choice_of_transaction_type_please_use_credit_key),
    APPLICATION_TRANSACTION_DEBIT_FOR_CREDIT_CARD(5602, R.string.wrong_choice_of_transaction_type_please_use_debit_message,R.string.wrong_choice_of_transaction_type_please_use_debit_key),
    APPLICATION_TRANSACTION_INCORRECT_OFFLINE_PIN(5603, R.string.incorrect_pin_message,R.string.incorrect_pin_key),
    APPLICATION_TRANSACTION_DUPLICATE_KSN(5604, R.string.duplicate_transaction_message,R.string.duplicate_transaction_key),

    /**
     * In the host block, 8091 and 8092 share both the message and the key resource
     * (host_busy_key), so anything rendered from resources is identical for them and only getCode
     * separates the two.
     */
    APPLICATION_HOST_ERROR(8090, R.string.an_error_has_occurred_message,R.string.an_error_has_occurred_key),
    APPLICATION_HOST_DOWN(8091, R.string.connection_error_message, R.string.host_busy_key),
    APPLICATION_HOST_RESPONSE_TIMEOUT(8092, R.string.connection_error_message,R.string.host_busy_key),
    APPLICATION_HOST_BATCH_UPLOAD_FAILED(8093, R.string.batch_upload_message,R.string.batch_upload_key),
    APPLICATION_HOST_RESPONSE_ERROR(8094, R.string.connection_error_message,R.string.host_response_key),

    /**
     * 8501 and 8502 are the only codes in the 8500s.
     */
    NO_SUCH_DATA(8501, R.string.no_such_data, R.string.no_such_data_key),
    DATA_ERROR(8502, R.string.data_error, R.string.data_error_key),

    ERROR_PAYMENT_CARD_ERROR(9001, R.string.invalid_card_message,R.string.invalid_card_key),

    /**
     * 9010 to 9012 follow the single 9001 card entry; 9012 is card-related like 9001 despite
     * sitting after the service and invocation codes.
     */
    ERROR_SERVICE_NOT_FOUND(9010, R.string.invalid_service_name_message,R.string.invalid_service_name_key),
    ERROR_METHOD_INVOCATION_ERROR(9011, R.string.method_invocation_error,R.string.method_invocation_key),
    ERROR_PAYMENT_CARD_NO_APPLICATION_SELECTED(9012, R.string.no_application_id_selected_message,R.string.no_application_id_selected_key),

    /**
     * 10001 is the only code in the 10000s.
     */
    UNHANDLED_ERROR(10001, R.string.service_is_currently_unavailable_message,R.string.service_is_currently_unavailable_key),

    ERROR_READER_ID_MISMATCH(11001, R.string.reader_id_in_session_message,R.string.reader_id_in_session_key),
    ERROR_READER_ID_DOES_NOT_EXIST(11002,R.string.reader_id_does_not_exist_message,R.string.reader_id_does_not_exist_key),

    /**
     * 12001 to 12003 cover an expired client-to-host transfer object and long-poller thread limits
     * or interruption.
     */
    ERROR_TRANSACTION_TRANSFER_OBJECT_EXPIRED(12001,R.string.connection_between_client_and_host_expired_message,R.string.connection_between_client_and_host_expired_key),
    ERROR_THREAD_LIMIT_REACHED(12002,R.string.maximum_thread_limit_reached_message,R.string.maximum_thread_limit_reached_key),
    ERROR_THREAD_INTERRUPTED(12003,R.string.thread_interrupted_in_long_poller_message,R.string.thread_interrupted_in_long_poller_key),

    ERROR_DURING_ENCRYPTION_OR_DECRYPTION(13001, R.string.error_during_encryption_decryption_message, R.string.error_during_encryption_decryption_key),
    ERROR_CLIENT_DISCONNECTED(13002, R.string.error_client_disconnected_message,R.string.error_client_disconnected_key),

    /**
     * 14001 to 14004 cover a connection timeout and creation, mismatch or expiry of the login
     * token.
     */
    ERROR_CONNECTION_TIMED_OUT(14001,R.string.time_out_message,R.string.time_out_key),
    ERROR_LOGIN_TOKEN_COULD_NOT_BE_CREATED(14002,R.string.login_token_could_not_be_created_message,R.string.login_token_could_not_be_created_key),
    ERROR_LOGIN_TOKEN_MISMATCH(14003, R.string.login_token_could_not_be_found_message, R.string.login_token_could_not_be_found_key),
    ERROR_LOGIN_TOKEN_EXPIRED(14004, R.string.login_token_expired_message,R.string.login_token_expired_key),

    /**
     * The last constant ends with a semicolon, which an enum body needs before its fields and
     * constructor can follow.
     */
    ERROR_HELP_MESSAGE(15001, R.string.problem_in_receiving_help_message,R.string.problem_in_receiving_help_key);


    /**
     * String resource id of the text shown for this error; it is the value getErrorStatusByCode
     * hands back for a matching code.
     */
    private final int defaultMessage;
    /**
     * Second string resource id, kept alongside the message; the code lookup below never returns
     * it, so it is reachable only through getKey on a constant.
     */
    private final int key;
    private final Object[] param;
    /**
     * Numeric code matched by getErrorStatusByCode; the values across all constants are distinct,
     * so the first match in declaration order is also the only one.
     */
    private int code;


    /**
     * The parameter order (code, message, key) is what every constant above relies on; the order
     * of the assignments inside does not matter, but reordering the parameters would silently
     * shift meaning for every constant.
     */
    CLErrorStatus(int code, int defaultMessage, int key) {
        this.defaultMessage = defaultMessage;
        this.code = code;
        this.key = key;
        this.param = null;
    }

    /**
     * Returns an R.string id, not text; resolve it through a Context or Resources getString call
     * to get the localized message.
     */
    public final int getDefaultMessage() {

        return defaultMessage;
    }

    /**
     * Returns an R.string id like the message; for 8091 and 8092 it is the same id, and for 5110
     * it differs from the one used by the other codes sharing its message.
     */
    public final int getKey() {

        return key;
    }

    public final Object[] getParam() {

        return param;
    }

    /**
     * @return the code
     */
    public final int getCode() {

        return code;
    }

    /**
     * Returns the message resource id rather than the constant, so a caller holding only an int
     * code gets text but cannot reach the key this way. For example, 2002 skips INIT_ERROR (2001),
     * matches SESSION_TIMED_OUT and returns R.string.session_expired_message, while 2000 matches
     * nothing and falls through to 0.
     */
    public static int getErrorStatusByCode(int code) {
        // values() returns a fresh copy of the constants array on each call, and the scan is
        // linear over all constants, so the cost grows with the number of entries.
        for (CLErrorStatus errorStatus : CLErrorStatus.values()) {
            if (errorStatus.code == code) {
                return errorStatus.getDefaultMessage();
            }
        }
        // 0 marks an unknown code; passing it to a getString call makes Android throw
        // Resources.NotFoundException, so callers need to check for 0 before resolving it.
        return 0;
    }
}
