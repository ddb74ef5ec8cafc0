/*
 * Stand-in for the lender's back office behind LenderServer: an in-memory customer store and each customer's loan
 * journey (the workflow modules the app's WorkflowNavigator routes on), the outside checks a lender runs (PAN and
 * Aadhaar look-ups, captcha, face match, account aggregator, penny drop, e-sign, disbursal) done here in small, and
 * the loans, documents and content derived from what was stored. A step moves on only when its request is valid.
 */
package stubs.lender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class LenderJourney {

    static final long JOURNEY_TTL_MS = 72L * 3600_000L;
    static final int MAX_LOAN = 50_000;
    static final double ANNUAL_RATE = 24.0;
    static final int TENURE_MONTHS = 3;
    /** name, IFSC prefix, account-aggregator institution id */
    static final String[][] BANKS = {{"State Bank of India", "SBIN", "101"}, {"HDFC Bank", "HDFC", "102"},
            {"ICICI Bank", "ICIC", "103"}, {"Axis Bank", "UTIB", "104"}, {"Punjab National Bank", "PUNB", "105"}};
    static final String[][] INCOME_RANGES = {{"0", "15000", "Below 15,000"}, {"15000", "30000", "15,000 - 30,000"},
            {"30000", "60000", "30,000 - 60,000"}, {"60000", "100000", "Above 60,000"}};
    private static final String[] FIRST = {"Aarav", "Diya", "Ishaan", "Meera", "Kabir", "Ananya", "Rohan", "Saanvi"};
    private static final String[] LAST = {"Agarwal", "Bose", "Chopra", "Desai", "Gupta", "Iyer", "Joshi", "Kapoor",
            "Mehta", "Nair", "Patel", "Rao", "Sharma", "Verma"};

    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final Map<String, Customer> byPhone = new HashMap<>();
    private final Map<String, Customer> byToken = new HashMap<>();
    private final Map<String, Pending> loginCodes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** web sessions (kind:id) -> the user's decision on the outside page, null while undecided */
    private final Map<String, Boolean> sessions = new HashMap<>();
    /** pay-ins initiated (access key -> customer and payment option), until the gateway settles them */
    private final Map<String, PayIn> payIns = new HashMap<>();
    volatile boolean interrupted;

    LenderJourney(String baseUrl) { this.baseUrl = baseUrl; }

    static final class Customer {
        final String id, phone;
        String countryCode, token, module = "create-customer", state = "WAITING_FOR_INPUT", error, message = "Success";
        boolean eligibleToReapply;
        long journeyStart = System.currentTimeMillis(), readyAt;
        Runnable after;
        int attempts;
        Double latitude, longitude, faceScore;
        String pan, aadhaar, captcha, kycSource, photo, verifiedEmail, email, aaSession, dlSession, vkSession, signedIp;
        JsonObject panRecord, personal, application, offer, terms, account;
        boolean vkycRequired;
        final List<JsonObject> accounts = new ArrayList<>();
        final List<JsonObject> loans = new ArrayList<>();

        Customer(String id, String phone) { this.id = id; this.phone = phone; }
    }

    record Pending(String code, long expires, int attemptsLeft) { }

    record PayIn(Customer customer, String type) { }

    // ---------------- login ----------------

    synchronized JsonObject initiateOtp(JsonObject b) {
        String phone = str(b, "phoneNumber");
        if (phone == null || !phone.matches("[6-9][0-9]{9}")) throw refuse(400, "Enter a valid mobile number");
        loginCodes.put(phone, new Pending(issue(phone, "login", 4), now() + 300_000L, 3));
        return o("responseCode", 0, "responseMessage", "OTP sent", "initiateOTPRequest",
                o("phoneNumber", phone, "callingCode", str(b, "callingCode")));
    }

    synchronized JsonObject submitOtp(JsonObject b, Map<String, String> headers) {
        String phone = str(b, "phone");
        Pending p = phone == null ? null : loginCodes.get(phone);
        if (p == null || p.expires < now()) throw refuse(400, "OTP expired, request a new one");
        if (!p.code.equals(str(b, "otp"))) {
            if (p.attemptsLeft <= 1) loginCodes.remove(phone);
            else loginCodes.put(phone, new Pending(p.code, p.expires, p.attemptsLeft - 1));
            throw refuse(400, "Invalid OTP");
        }
        loginCodes.remove(phone);
        Customer c = byPhone.computeIfAbsent(phone, k -> new Customer("CUST" + (100001 + byPhone.size()), k));
        c.countryCode = str(b, "countryCode");
        if (c.token != null) byToken.remove(c.token);
        c.token = UUID.randomUUID().toString();
        byToken.put(c.token, c);
        headers.put("xcc-auth", c.token);
        headers.put("customerid", c.id);
        return o("responseCode", 0, "responseMessage", "OTP verified", "submitOTPRequest",
                o("phone", phone, "countryCode", c.countryCode));
    }

    synchronized Customer byToken(String token) { return token == null ? null : byToken.get(token); }

    synchronized String codeFor(String mobile, String kind) { return codes.get(mobile + "/" + kind); }

    /** An account kept on record from an earlier loan of a signed-in customer (a repeat customer's). */
    synchronized void keepAccount(String mobile, String bankName, String number, String ifsc) {
        List<JsonObject> accounts = byPhone.get(mobile).accounts;
        accounts.add(o("accountId", "ACC" + (accounts.size() + 1), "bankName", bankName, "accountNumber", number,
                "ifscCode", ifsc, "bankAccountType", "SAVINGS"));
    }

    synchronized void keepClosedLoans(String mobile, int count) {
        List<JsonObject> loans = byPhone.get(mobile).loans;
        for (int i = 0; i < count; i++) {
            loans.add(0, o("loanAccountNumber", "VL" + (1_000_000_000L + loans.size()), "loanStatus", "CLOSED",
                    "principalLoanAmount", 5000.0, "disbursalDate", LocalDate.now().minusYears(1).toString()));
        }
    }

    synchronized void settle(String accessKey) {
        PayIn paid = payIns.remove(accessKey);
        JsonObject loan = lastLoan(paid.customer, true);
        JsonArray schedule = loan.getAsJsonArray("schedule");
        if (paid.type.equals("EMI")) schedule.remove(0);
        if (paid.type.equals("FORECLOSURE") || schedule.isEmpty()) {
            loan.addProperty("loanStatus", "CLOSED");
            loan.addProperty("closedDate", LocalDate.now().toString());
            terminate(paid.customer, "CLOSED", false, "Your loan is closed");
        }
    }

    synchronized void expireJourney(String mobile) { byPhone.get(mobile).journeyStart -= JOURNEY_TTL_MS; }

    synchronized void markForClosure(String mobile, String message) { terminate(byPhone.get(mobile), "MARKED_FOR_CLOSURE", false, message); }

    synchronized void decide(String kind, String session, boolean ok) {
        if (sessions.containsKey(kind + ":" + session)) sessions.put(kind + ":" + session, ok);
    }

    // ---------------- workflow ----------------

    synchronized JsonObject state(Customer c) { tick(c); return stateOf(c); }

    synchronized JsonObject restart(Customer c) {
        tick(c);
        if (c.state.equals("TERMINATED") && (c.eligibleToReapply || c.module.equals("WORK_FLOW_EXPIRED") || c.module.equals("CLOSED"))) {
            c.pan = c.aadhaar = c.kycSource = c.photo = c.aaSession = c.dlSession = c.vkSession = c.signedIp = null;
            c.panRecord = c.offer = c.terms = c.account = null;
            c.faceScore = null;
            c.eligibleToReapply = false;
            c.journeyStart = now();
            go(c, "create-customer");
        }
        return stateOf(c);
    }

    synchronized JsonObject apply(Customer c, JsonObject b) {
        require(c, "create-customer");
        location(c, b);
        go(c, "external-bre0");
        return stateOf(c);
    }

    synchronized JsonObject permissions(Customer c, JsonObject b) {
        tick(c);
        location(c, b);
        if (open(c, "external-bre0")) process(c, 1500, () -> go(c, "fetch-pan"));
        return stateOf(c);
    }

    synchronized JsonObject fetchPan(Customer c, JsonObject b) {
        require(c, "fetch-pan");
        String pan = upper(str(b, "pan"));
        if (pan == null || !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) throw refuse(400, "Enter a valid PAN");
        c.pan = pan;
        process(c, 1000, () -> {
            if (pan.charAt(3) != 'P') {
                terminate(c, "REJECTED", false, "Only individual PAN holders can apply");
            } else {
                c.panRecord = panRecord(pan);
                go(c, "confirm-pan");
            }
        });
        return stateOf(c);
    }

    synchronized JsonObject confirmPan(Customer c, JsonObject b) {
        require(c, "confirm-pan");
        if (!c.pan.equals(upper(str(b, "pan")))) throw refuse(400, "PAN does not match the one fetched");
        String status = str(b, "status");
        if ("CONFIRMED".equals(status)) {
            if (c.panRecord.get("aadhaarLinked").getAsBoolean()) toOkyc(c);
            else go(c, "external-ckyc-linkage");
        } else if ("DENIED".equals(status) || "REJECTED".equals(status)) {
            go(c, "fetch-pan");
        } else {
            throw refuse(400, "Confirm or deny the PAN details");
        }
        return stateOf(c);
    }

    synchronized JsonObject moveBack(Customer c, String from) {
        require(c, from);
        if (from.equals("confirm-pan")) go(c, "fetch-pan");
        else if (c.dlSession != null) { c.dlSession = session("digilocker"); go(c, "digilocker-redirect"); }
        else toOkyc(c);
        return stateOf(c);
    }

    synchronized JsonObject ckycOtp(Customer c) {
        require(c, "external-ckyc-linkage");
        issue(c.phone, "ckyc", 6);
        return o("responseCode", 0, "responseMessage", "OTP sent", "response",
                o("otpSent", true, "maskedMobile", "XXXXXX" + c.phone.substring(6)));
    }

    synchronized JsonObject ckycSubmit(Customer c, JsonObject b) {
        require(c, "external-ckyc-linkage");
        checkCode(c, "ckyc", str(b, "otp"));
        toOkyc(c);
        return stateOf(c);
    }

    synchronized JsonObject fetchAadhaar(Customer c, JsonObject b) {
        require(c, "init-okyc");
        String aadhaar = str(b, "aadhaar");
        if (aadhaar == null || !aadhaar.matches("[2-9][0-9]{11}") || !verhoeff(aadhaar)) {
            throw refuse(400, "Enter a valid Aadhaar number");
        }
        if (!c.captcha.equalsIgnoreCase(String.valueOf(str(b, "captcha")).trim())) {
            newCaptcha(c);
            throw refuse(400, "The captcha does not match, try the new one");
        }
        c.aadhaar = aadhaar;
        issue(c.phone, "aadhaar-otp", 6);
        go(c, "authenticate-okyc");
        return stateOf(c);
    }

    synchronized JsonObject refreshCaptcha(Customer c) {
        require(c, "init-okyc");
        newCaptcha(c);
        return stateOf(c);
    }

    synchronized JsonObject authenticateOkyc(Customer c, JsonObject b) {
        require(c, "authenticate-okyc");
        if ("RE_TRIGGER".equals(str(b, "key"))) {
            issue(c.phone, "aadhaar-otp", 6);
            c.message = "OTP sent again";
            return stateOf(c);
        }
        if (!String.valueOf(codeFor(c.phone, "aadhaar-otp")).equals(str(b, "otp"))) {
            if (++c.attempts < 3) throw refuse(400, "Invalid OTP, " + (3 - c.attempts) + " attempts left");
            fail(c, "Aadhaar OTP could not be verified. Try again, or go back from the OTP step to continue with DigiLocker.");
            return stateOf(c);
        }
        process(c, 1000, () -> {
            c.kycSource = "OKYC";
            c.photo = photo(c.aadhaar);
            go(c, "aadhaar-details-display");
        });
        return stateOf(c);
    }

    synchronized JsonObject digilockerDone(Customer c, boolean successful) {
        require(c, "digilocker-redirect");
        if (!successful) {
            fail(c, "DigiLocker verification was cancelled");
        } else if (Boolean.TRUE.equals(sessions.get("digilocker:" + c.dlSession))) {
            c.kycSource = "DIGILOCKER";
            c.photo = photo(c.aadhaar);
            go(c, "aadhaar-details-display");
        } else {
            throw refuse(400, "DigiLocker consent was not given");
        }
        return stateOf(c);
    }

    synchronized JsonObject confirmAadhaar(Customer c, JsonObject b) {
        require(c, "aadhaar-details-display");
        if (!c.aadhaar.equals(str(b, "aadhaar"))) throw refuse(400, "Aadhaar number does not match");
        String status = str(b, "status");
        if ("CONFIRMED".equals(status)) go(c, "selfie");
        else if ("DENIED".equals(status)) toOkyc(c);
        else throw refuse(400, "Confirm or deny the Aadhaar details");
        return stateOf(c);
    }

    synchronized JsonObject faceMatch(Customer c, JsonObject b) {
        require(c, "selfie");
        String image = str(b, "selfieImageBase64") != null ? str(b, "selfieImageBase64") : str(b, "image");
        BufferedImage selfie = image(image);
        if (selfie == null) throw refuse(400, "The selfie could not be read");
        double score = similarity(image(c.photo), selfie);
        c.faceScore = score;
        return o("responseCode", 0, "responseMessage", "Face match done", "response",
                o("faceMatchScore", score, "isMatch", score >= 0.6));
    }

    synchronized JsonObject captureSelfie(Customer c, JsonObject b) {
        require(c, "selfie");
        if (c.faceScore == null) throw refuse(400, "Take and score a selfie first");
        int expected = (int) (c.faceScore * 100);
        JsonElement sent = b.get("faceMatchScore");
        if (sent == null || sent.isJsonNull() || (int) sent.getAsDouble() != expected) {
            throw refuse(400, "The face match score does not belong to this selfie");
        }
        c.faceScore = null;
        if (expected < 60) {
            fail(c, "Your selfie did not match your Aadhaar photo. Please take it again.");
        } else {
            c.vkycRequired = expected < 80;
            go(c, "personal-details");
        }
        return stateOf(c);
    }

    synchronized JsonObject verifyEmail(Customer c, String email) {
        boolean ok = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
        if (ok) c.verifiedEmail = email.trim();
        return o("responseCode", 0, "responseMessage", ok ? "Email verified" : "Invalid email", "isVerified", ok);
    }

    synchronized JsonObject personalDetails(Customer c, JsonObject b) {
        require(c, "personal-details");
        JsonObject customer = obj(b, "customer"), application = obj(b, "application");
        if (customer == null || application == null) throw refuse(400, "Customer and application details are required");
        String email = str(customer, "email");
        if (email != null && !email.trim().equalsIgnoreCase(c.verifiedEmail)) throw refuse(400, "Verify your email address first");
        c.email = email != null ? email.trim() : c.verifiedEmail;
        c.personal = customer;
        c.application = application;
        codes.put(c.phone + "/sign3-session", str(b, "sign3SessionID"));
        go(c, "aa-institution-id");
        return stateOf(c);
    }

    synchronized JsonObject selectInstitute(Customer c, JsonObject b) {
        require(c, "aa-institution-id");
        String id = str(b, "instituteId");
        if (bank(2, id) == null) throw refuse(400, "This bank is not supported for account aggregation");
        c.aaSession = session("aa");
        go(c, "aa-redirect-url");
        return stateOf(c);
    }

    synchronized JsonObject aaCallback(Customer c, JsonObject b) {
        require(c, "aa-redirect-url");
        JsonElement ok = b.get("isSuccessful");
        if (ok == null || ok.isJsonNull() || !ok.getAsBoolean()) {
            fail(c, "Bank statement sharing was not approved. Choose your bank again.");
        } else if (!Boolean.TRUE.equals(sessions.get("aa:" + c.aaSession))) {
            throw refuse(400, "Account aggregator consent was not found");
        } else if (c.vkycRequired) {
            c.vkSession = session("video-kyc");
            go(c, "vkyc-redirect");
        } else {
            process(c, 1500, () -> makeOffer(c));
        }
        return stateOf(c);
    }

    synchronized JsonObject vkycDone(Customer c, boolean successful) {
        require(c, "vkyc-redirect");
        if (!successful) {
            fail(c, "Video KYC was not completed");
        } else if (Boolean.TRUE.equals(sessions.get("video-kyc:" + c.vkSession))) {
            go(c, "vkyc-waiting-gratification");
            JsonObject received = stateOf(c);
            // the review: ActivityVkycStatus polls while it is INITIATED
            c.state = "INITIATED";
            c.readyAt = now() + 3000;
            c.after = () -> makeOffer(c);
            return received;
        } else {
            throw refuse(400, "Video KYC session was not completed");
        }
        return stateOf(c);
    }

    synchronized JsonObject moduleError(Customer c, String reported) {
        tick(c);
        if (!c.state.equals("WAITING_FOR_ERROR_RECOVERY")) {
            System.out.println("[lender] " + c.phone + " reported at " + c.module + ": " + reported);
            return stateOf(c);
        }
        switch (c.module) {
            // back to Aadhaar entry with a new captcha, which the OTP step routes; from then on back from it leads to DigiLocker
            case "authenticate-okyc" -> { c.dlSession = session("digilocker"); toOkyc(c); }
            case "digilocker-redirect" -> toOkyc(c);
            case "aa-redirect-url" -> go(c, "aa-institution-id");
            case "vkyc-redirect" -> { c.vkSession = session("video-kyc"); go(c, "vkyc-redirect"); }
            default -> go(c, c.module);
        }
        return stateOf(c);
    }

    synchronized JsonObject acceptOffer(Customer c, JsonObject b) {
        require(c, "loan-offer-display");
        JsonObject sel = obj(obj(b, "loanOfferAccepted"), "selectedLoanOffer");
        JsonObject product = c.offer.getAsJsonArray("productLoanOffers").get(0).getAsJsonObject();
        if (sel == null || !product.get("productCode").getAsString().equals(str(sel, "productCode"))) {
            throw refuse(400, "Select one of the offered products");
        }
        JsonElement amount = sel.get("selectedLoanAmount");
        int value = amount == null || amount.isJsonNull() ? 0 : amount.getAsInt();
        if (value < 1000 || value > product.get("loanAmount").getAsInt()) throw refuse(400, "The amount is outside the offer");
        JsonObject tenure = obj(sel, "tenure");
        if (tenure == null || tenure.get("months") == null || tenure.get("months").getAsInt() != TENURE_MONTHS) {
            throw refuse(400, "The tenure is not part of the offer");
        }
        c.terms = terms(value);
        go(c, "capture-bank-details");
        return stateOf(c);
    }

    synchronized JsonObject banks() {
        JsonArray list = new JsonArray();
        for (String[] bank : BANKS) list.add(o("name", bank[0], "ifscPrefix", bank[1]));
        return o("responseCode", 0, "responseMessage", "Success", "success", true, "bankDetails", list);
    }

    synchronized JsonObject captureBank(Customer c, JsonObject b) {
        require(c, "capture-bank-details");
        JsonObject details = obj(b, "accountDetails");
        if (details != null) {
            String[] bank = bank(0, str(details, "bankName"));
            if (bank == null) throw refuse(400, "Choose a bank from the list");
            String ifsc = upper(str(details, "ifscCode")), number = str(details, "accountNumber");
            if (ifsc == null || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(bank[1])) {
                throw refuse(400, "The IFSC does not belong to " + bank[0]);
            }
            if (number == null || !number.matches("[0-9]{9,18}")) throw refuse(400, "Enter a valid account number");
            JsonObject account = c.accounts.stream().filter(a -> a.get("accountNumber").getAsString().equals(number)).findFirst().orElse(null);
            if (account == null) {
                account = o("accountId", "ACC" + (c.accounts.size() + 1), "bankName", bank[0], "accountNumber", number,
                        "ifscCode", ifsc, "bankAccountType", str(details, "bankAccountType"));
                c.accounts.add(account);
            }
            c.account = account;
            process(c, 1500, () -> go(c, "documents-upload"));
        } else {
            String id = str(b, "accountId");
            c.account = c.accounts.stream().filter(a -> a.get("accountId").getAsString().equals(id)).findFirst()
                    .orElseThrow(() -> refuse(400, "Unknown bank account"));
            go(c, "documents-upload");
        }
        return stateOf(c);
    }

    synchronized JsonObject bankAccounts(Customer c) {
        JsonArray list = new JsonArray();
        for (JsonObject a : c.accounts) list.add(shownAccount(a));
        return o("responseCode", 0, "responseMessage", "Success", "response", list);
    }

    synchronized JsonObject esignOtp(Customer c) {
        require(c, "documents-upload");
        issue(c.phone, "esign", 6);
        c.message = "OTP sent";
        return stateOf(c);
    }

    synchronized JsonObject esign(Customer c, JsonObject b) {
        require(c, "documents-upload");
        checkCode(c, "esign", str(b, "otp"));
        String ip = str(obj(b, "userSigningDetails"), "ipAddress");
        if (ip == null || !(ip.matches("(\\d{1,3}\\.){3}\\d{1,3}") || ip.contains(":"))) {
            throw refuse(400, "The signing IP address is missing");
        }
        c.signedIp = ip;
        go(c, "external-fund-transfer");
        JsonObject signed = stateOf(c);
        // the transfer: ActivityFinalDisbursal polls while it is PROCESSING
        process(c, 3000, () -> disburse(c));
        return signed;
    }

    // ---------------- documents, loans, profile ----------------

    synchronized JsonObject document(Customer c, String kind) {
        tick(c);
        if (c.offer == null) throw refuse(409, "There is no loan offer yet");
        JsonObject t = c.terms != null ? c.terms : c.offer.getAsJsonArray("productLoanOffers").get(0).getAsJsonObject()
                .getAsJsonArray("offers").get(0).getAsJsonObject();
        List<String> lines = new ArrayList<>(List.of(kind.replace('_', ' '), "Borrower: " + name(c) + " (" + c.pan + ")",
                "Loan amount: " + t.get("loanAmount") + "  Interest: " + ANNUAL_RATE + "% p.a.",
                "Processing fee incl. tax: " + t.getAsJsonObject("feeDetails").getAsJsonObject("processingFee").get("amountInclusiveOfTax"),
                "Amount disbursed: " + t.get("amountDisbursable")));
        for (JsonElement e : t.getAsJsonArray("amortizationSchedules")) {
            JsonObject row = e.getAsJsonObject();
            lines.add("Due " + row.get("endDate").getAsString() + ": " + row.get("emi"));
        }
        if (kind.equals("LOAN_AGREEMENT")) {
            if (c.account == null) throw refuse(409, "Add a bank account first");
            lines.add("Disbursal account: " + c.account.get("bankName").getAsString() + " " + mask(c.account.get("accountNumber").getAsString()));
        }
        return o("responseCode", 0, "responseMessage", "Success", "documentType", kind,
                "content", Base64.getEncoder().encodeToString(pdf(lines)));
    }

    /** A past loan's document, for the links loan/history/{id} hands out. */
    synchronized byte[] loanDocument(String loanId, String kind) {
        for (Customer c : byPhone.values()) {
            for (JsonObject loan : c.loans) {
                if (!loan.get("loanAccountNumber").getAsString().equals(loanId)) continue;
                List<String> lines = new ArrayList<>(List.of(kind.replace('_', ' '), "Loan " + loanId + " of " + name(c),
                        "Principal: " + loan.get("principalLoanAmount") + "  Disbursed: " + loan.get("disbursedAmount") + " on " + loan.get("disbursalDate").getAsString()));
                for (JsonElement e : loan.getAsJsonArray("schedule")) {
                    lines.add("Due " + e.getAsJsonObject().get("endDate").getAsString() + ": " + e.getAsJsonObject().get("emi"));
                }
                return pdf(lines);
            }
        }
        throw refuse(404, "No such loan");
    }

    /** A bank's logo: a square in a colour derived from its IFSC prefix. */
    byte[] logo(String prefix) {
        if (bank(1, prefix) == null) throw refuse(404, "No such bank");
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, prefix.hashCode() & 0xFFFFFF);
        return Base64.getDecoder().decode(png(img));
    }

    synchronized JsonObject disbursal(Customer c) {
        JsonObject loan = lastLoan(c, false);
        return o("responseCode", 0, "responseMessage", "Success", "response", o(
                "loanAccountNumber", loan.get("loanAccountNumber"), "disbursedAmount", loan.get("disbursedAmount"),
                "disbursalDate", loan.get("disbursalDate"), "utr", loan.get("utr"), "bankName", loan.get("bankName"),
                "maskedAccountNumber", loan.get("maskedAccountNumber")));
    }

    synchronized JsonObject loanDetails(Customer c) {
        JsonObject loan = lastLoan(c, true);
        LocalDate today = LocalDate.now();
        JsonArray dues = new JsonArray();
        JsonObject next = null;
        boolean overdue = false;
        double outstanding = 0, interest = 0;
        for (JsonElement e : loan.getAsJsonArray("schedule")) {
            JsonObject row = e.getAsJsonObject();
            LocalDate due = LocalDate.parse(row.get("endDate").getAsString());
            String status = due.isBefore(today) ? "OVERDUE" : "DUE";
            overdue |= status.equals("OVERDUE");
            if (next == null) next = row;
            outstanding += row.get("emi").getAsDouble();
            interest += row.get("interest").getAsDouble();
            dues.add(o("dueDate", row.get("endDate"), "amount", row.get("emi"), "status", status));
        }
        double principal = loan.get("principalLoanAmount").getAsDouble();
        double preClosure = round2(principal + next.get("interest").getAsDouble());
        String dueDate = next.get("endDate").getAsString();
        long days = ChronoUnit.DAYS.between(today, LocalDate.parse(dueDate));
        JsonArray options = new JsonArray();
        options.add(o("type", "EMI", "amount", next.get("emi"), "isAllowed", true, "title", "Pay EMI",
                "description", "Due on " + dueDate, "paymentFrequency", "MONTHLY"));
        options.add(o("type", "FORECLOSURE", "amount", preClosure, "isAllowed", true, "title", "Close loan",
                "description", "Pay the principal and this month's interest", "paymentFrequency", "ONE_TIME"));
        return o("responseCode", 0, "responseMessage", "Success", "loanStatus", loan.get("loanStatus"), "loanDetails", o(
                "customerName", name(c), "loanAccountNumber", loan.get("loanAccountNumber"), "isEmiDueCreated", true,
                "emiDueDays", days < 0 ? (-days) + " days overdue" : days + " days left", "emiDueDate", dueDate,
                "emiDueAmount", next.get("emi"), "preClosureAmount", preClosure, "principalLoanAmount", principal,
                "disbursedAmount", loan.get("disbursedAmount"), "totalInterestAmount", round2(interest),
                "maturityDate", loan.get("maturityDate"), "loanTimelineStatus", overdue ? "OVERDUE" : "ACTIVE",
                "loanTenureInDays", loan.get("tenureInDays").getAsString(), "latePaymentFees", 0.0, "lateFees", 0.0,
                "totalOutstandingAmount", round2(outstanding), "upcomingPaymentAmount", next.get("emi"),
                "repaymentAmount", round2(outstanding), "overDueCharges", 0.0, "dueResponse", dues, "paymentOptions", options));
    }

    synchronized JsonObject payIn(Customer c, JsonObject b) {
        JsonObject details = loanDetails(c).getAsJsonObject("loanDetails");
        String type = str(b, "type");
        JsonElement amount = b.get("amount");
        for (JsonElement e : details.getAsJsonArray("paymentOptions")) {
            JsonObject option = e.getAsJsonObject();
            if (option.get("type").getAsString().equals(type) && amount != null && !amount.isJsonNull()
                    && Math.abs(option.get("amount").getAsDouble() - amount.getAsDouble()) < 0.01) {
                String accessKey = hex(16);
                payIns.put(accessKey, new PayIn(c, type));
                System.out.println("[lender] pay-in " + accessKey + " for " + details.get("loanAccountNumber").getAsString() + ": " + type + " " + amount);
                return o("responseCode", 0, "responseMessage", "Payment initiated", "response", o("status", 1, "data", accessKey));
            }
        }
        throw refuse(400, "The amount does not match the selected payment option");
    }

    synchronized JsonObject loanHistory(Customer c, JsonObject b) {
        int page = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        // LoanHistoryRequest sends its page size as "pageSize"
        int size = Math.max(1, b.has("size") ? b.get("size").getAsInt() : b.has("pageSize") ? b.get("pageSize").getAsInt() : 10);
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(c.loans.size(), page * size); i++) content.add(historyItem(c.loans.get(c.loans.size() - 1 - i)));
        return o("responseCode", 0, "responseMessage", "Success", "response", o("content", content, "isLast", page * size >= c.loans.size()));
    }

    synchronized JsonObject loanHistoryItem(Customer c, String loanId) {
        JsonObject loan = c.loans.stream().filter(l -> l.get("loanAccountNumber").getAsString().equals(loanId)).findFirst()
                .orElseThrow(() -> refuse(404, "No such loan"));
        JsonObject item = historyItem(loan);
        String docs = baseUrl + "web/loan-document?loan=" + loanId + "&type=";
        for (String k : new String[]{"lendingPartner", "tenureInDays", "closedDate"}) item.add(k, loan.get(k));
        item.add("disbursedLoanAmount", loan.get("disbursedAmount"));
        item.addProperty("kfsUrl", docs + "KEY_FACT_STATEMENT");
        item.addProperty("loanAgreementUrl", docs + "LOAN_AGREEMENT");
        item.addProperty("loanSanctionLetterUrl", docs + "SANCTION_LETTER");
        return o("responseCode", 0, "responseMessage", "Success", "response", item);
    }

    synchronized JsonObject profile(Customer c) {
        return o("responseCode", 0, "responseMessage", "Success", "response", o("customerId", c.id, "name", name(c),
                "email", c.email, "phone", c.phone, "countryCode", c.countryCode));
    }

    // ---------------- content ----------------

    JsonObject screens() {
        JsonArray screens = new JsonArray();
        screens.add(screen("SPLASH_SCREEN", "Splash", kv("NBFC_NAME", "ValvaLor Finance Pvt. Ltd."), kv()));
        screens.add(screen("APPLY_NOW", "Apply now", kv("LOAN_AMOUNT", String.valueOf(MAX_LOAN), "NBFC_NAME", "ValvaLor Finance Pvt. Ltd."), kv()));
        screens.add(screen("ENABLE_PERMISSIONS", "Permissions", kv("CAMERA_PERMISSION_TEXT", "To take your selfie for KYC",
                "LOCATION_PERMISSION_TEXT", "To confirm you apply from India", "USER_PERSONAL_INFO_TEXT", "To fill your application",
                "INSTALLED_APPS_TEXT", "To assess credit risk", "DEVICE_INFO_TEXT", "To keep your account secure",
                "PHONE_STATE_TEXT", "To verify your mobile number", "TERMS_CONDITIONS_URL", baseUrl + "web/terms",
                "PRIVACY_POLICY_URL", baseUrl + "web/privacy-policy"),
                kv("INITIAL_APP_PERMISSION", "I agree to the Terms and Privacy Policy and allow these permissions")));
        screens.add(screen("ENTER_PAN", "PAN", kv(), kv("FETCH_PAN_PERMISSION", "I allow my PAN details to be fetched")));
        screens.add(screen("CONFIRM_AADHAAR", "Aadhaar", kv(), kv("CONFIRM_AADHAAR_PERMISSION", "I confirm these Aadhaar details are mine")));
        screens.add(screen("AA_SELECT_BANK_ACCOUNT", "Income", kv(), kv("AA_SELECT_BANK_ACCOUNT_PERMISSION", "I allow my bank statement to be shared")));
        screens.add(screen("ADD_BANK", "Bank", kv(), kv("BANK_ACCOUNT_DETAILS_CONFIRMATION", "This account is in my name")));
        screens.add(screen("LOAN_AGREEMENT", "Agreement", kv("NBFC_NAME", "ValvaLor Finance Pvt. Ltd.", "PRIVACY_POLICY_URL",
                baseUrl + "web/privacy-policy", "TERMS_CONDITIONS_URL", baseUrl + "web/terms"),
                kv("LOAN_DISBURSAL_PERMISSION", "I agree to the loan agreement and its disbursal")));
        return o("responseCode", 0, "responseMessage", "Success", "data", screens);
    }

    JsonObject personalDetailsContent() {
        JsonArray income = new JsonArray();
        for (String[] r : INCOME_RANGES) income.add(o("min", Integer.parseInt(r[0]), "max", Integer.parseInt(r[1]), "value", r[2]));
        return o("responseCode", 0, "responseMessage", "Success", "data", o(
                "maritalStatus", kv("SINGLE", "Single", "MARRIED", "Married", "DIVORCED", "Divorced", "WIDOWED", "Widowed"),
                "employmentType", kv("SALARIED", "Salaried", "SELF_EMPLOYED", "Self employed", "STUDENT", "Student"),
                "monthlyIncomeRange", income, "loanPurpose", List.of("Medical", "Education", "Travel", "Home repair", "Other")));
    }

    JsonObject inAppUrls() {
        JsonObject urls = new JsonObject();
        for (String page : new String[]{"privacyPolicy", "termsAndConditions", "aboutUs", "grievanceRedressalPolicy",
                "contactUs", "faq", "lendingPartner", "deleteAccount"}) {
            urls.addProperty(page + "Url", baseUrl + "web/" + page);
        }
        return o("responseCode", 0, "responseMessage", "Success", "data", urls);
    }

    JsonObject affiliateApps() {
        return o("responseCode", 0, "responseMessage", "Success", "data", o("alternateLoanApps", new JsonArray()));
    }

    // ---------------- state machinery ----------------

    private JsonObject stateOf(Customer c) {
        long left = c.after != null ? Math.max(1000, c.readyAt - now()) : 3000;
        JsonObject module = o("name", c.module, "timeout", left, "data", moduleData(c),
                "error", c.error == null ? null : o("message", c.error));
        JsonObject data = o("atrWorkflowModuleStatus", interrupted ? "ATTR_SERVER_INTERRUPTED" : "ALLOWED", "state", c.state, "isEligibleToReapply", c.eligibleToReapply,
                "customerJourneyType", c.loans.isEmpty() ? "NEW_CUSTOMER_JOURNEY" : "REPEAT_CUSTOMER_JOURNEY", "module", module);
        String message = c.message;
        c.message = "Success";
        return o("responseCode", 0, "responseMessage", message, "response", o("data", data));
    }

    private JsonObject moduleData(Customer c) {
        if (c.state.equals("PROCESSING") || c.state.equals("TERMINATED")) return new JsonObject();
        switch (c.module) {
            case "create-customer": case "external-bre0": return o("isLocationRequired", true);
            case "confirm-pan": return c.panRecord;
            case "init-okyc": return o("captcha", o("image", captchaImage(c.captcha)));
            case "authenticate-okyc": return o("maskedAadhaar", mask(c.aadhaar));
            case "digilocker-redirect": return o("redirectUrl", baseUrl + "web/digilocker?session=" + c.dlSession);
            case "aadhaar-details-display": {
                JsonObject d = c.panRecord.deepCopy();
                d.addProperty("aadhaarNumber", c.aadhaar);
                d.addProperty("maskedAadhaar", mask(c.aadhaar));
                d.addProperty("source", c.kycSource);
                d.addProperty("photo", c.photo);
                d.add("address", o("completeAddress", address(c.aadhaar)));
                return d;
            }
            case "selfie": return o("photo", c.photo);
            case "aa-institution-id": {
                JsonArray list = new JsonArray();
                for (String[] bank : BANKS) list.add(o("id", bank[2], "name", bank[0], "imgUrl", baseUrl + "web/logo?bank=" + bank[1]));
                return o("institutions", list);
            }
            case "aa-redirect-url": return o("url", baseUrl + "web/aa?session=" + c.aaSession, "status", "PENDING",
                    "expires", Instant.ofEpochMilli(now() + 900_000L).toString(), "request_id", Long.parseLong(c.aaSession, 16) & 0xFFFFFFFL);
            case "vkyc-redirect": return o("redirectUrl", baseUrl + "web/video-kyc?session=" + c.vkSession);
            case "loan-offer-display": return c.offer;
            case "capture-bank-details": {
                JsonArray list = new JsonArray();
                for (JsonObject a : c.accounts) list.add(shownAccount(a));
                return o("bankAccounts", list);
            }
            case "documents-upload": case "external-fund-transfer": {
                JsonArray dates = new JsonArray();
                for (JsonElement e : c.terms.getAsJsonArray("amortizationSchedules")) dates.add(e.getAsJsonObject().get("endDate"));
                return o("loanAmount", c.terms.get("loanAmount"), "disbursementAmount", (int) c.terms.get("amountDisbursable").getAsDouble(),
                        "repaymentAmount", (int) Math.round(c.terms.get("repaymentAmount").getAsDouble()), "repaymentSchedule", dates);
            }
            default: return new JsonObject();
        }
    }

    private void tick(Customer c) {
        if (c.after != null && now() >= c.readyAt) {
            Runnable next = c.after;
            c.after = null;
            next.run();
        }
        if (!c.state.equals("TERMINATED") && now() - c.journeyStart > JOURNEY_TTL_MS) {
            terminate(c, "WORK_FLOW_EXPIRED", true, "Your journey has expired");
        }
    }

    private void require(Customer c, String module) {
        tick(c);
        if (!open(c, module)) throw refuse(409, "This step is not open now (current step " + c.module + ", " + c.state + ")");
    }

    private static boolean open(Customer c, String module) { return c.module.equals(module) && c.state.equals("WAITING_FOR_INPUT"); }

    private static void go(Customer c, String module) {
        c.module = module;
        c.state = "WAITING_FOR_INPUT";
        c.error = null;
        c.after = null;
        c.attempts = 0;
    }

    private void process(Customer c, long ms, Runnable next) {
        c.state = "PROCESSING";
        c.readyAt = now() + ms;
        c.after = next;
    }

    private static void fail(Customer c, String message) {
        c.state = "WAITING_FOR_ERROR_RECOVERY";
        c.error = message;
    }

    private static void terminate(Customer c, String module, boolean eligible, String message) {
        c.module = module;
        c.state = "TERMINATED";
        c.eligibleToReapply = eligible;
        c.after = null;
        c.message = message;
    }

    private void toOkyc(Customer c) {
        go(c, "init-okyc");
        newCaptcha(c);
    }

    private void newCaptcha(Customer c) { c.captcha = issue(c.phone, "captcha", 6); }

    private void location(Customer c, JsonObject b) {
        JsonElement lat = b.get("latitude"), lon = b.get("longitude");
        if (lat == null || lon == null || lat.isJsonNull() || lon.isJsonNull()) throw refuse(400, "Location is required");
        if (Math.abs(lat.getAsDouble()) > 90 || Math.abs(lon.getAsDouble()) > 180) throw refuse(400, "Invalid location");
        c.latitude = lat.getAsDouble();
        c.longitude = lon.getAsDouble();
    }

    private void checkCode(Customer c, String kind, String given) {
        String code = codes.get(c.phone + "/" + kind);
        if (code == null || !code.equals(given)) throw refuse(400, "Invalid OTP");
        codes.remove(c.phone + "/" + kind);
    }

    private String issue(String phone, String kind, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        codes.put(phone + "/" + kind, code.toString());
        System.out.println("[lender] " + kind + " code for " + phone + ": " + code);
        return code.toString();
    }

    private String session(String kind) {
        String id = hex(6);
        sessions.put(kind + ":" + id, null);
        return id;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---------------- the lender's calculations ----------------

    /** Stand-in for the PAN registry: a stable record derived from the PAN itself. */
    private static JsonObject panRecord(String pan) {
        int n = Integer.parseInt(pan.substring(5, 9));
        String first = FIRST[n % FIRST.length];
        String last = LAST[0];
        for (String l : LAST) if (l.charAt(0) == pan.charAt(4)) last = l;
        LocalDate dob = LocalDate.of(1970 + n % 30, 1 + n % 12, 1 + n % 28);
        return o("pan", pan, "panType", "INDIVIDUAL", "firstName", first, "middleName", "", "lastName", last,
                "name", first + " " + last, "dob", dob.toString(), "gender", n % 2 == 0 ? "MALE" : "FEMALE",
                "aadhaarLinked", n % 7 != 0);
    }

    private static String address(String aadhaar) {
        return (Integer.parseInt(aadhaar.substring(8)) % 200 + 1) + ", MG Road, Bengaluru, Karnataka 5600" + aadhaar.substring(10);
    }

    private void makeOffer(Customer c) {
        int income = 20_000;
        // the personal-details screen sends the chosen range's label as the customer's monthlyIncome
        String declared = str(c.personal, "monthlyIncome");
        for (String[] r : INCOME_RANGES) if (r[2].equals(declared)) income = Integer.parseInt(r[1]);
        int amount = Math.max(5_000, Math.min(MAX_LOAN, income * 6 / 10 / 1000 * 1000));
        JsonObject offer = terms(amount);
        c.offer = o("productLoanOffers", List.of(o("productCode", "PL-" + TENURE_MONTHS + "M", "loanAmount", amount, "offers", List.of(offer))));
        go(c, "loan-offer-display");
    }

    /** Fees, disbursable amount and the EMI schedule for an amount over TENURE_MONTHS at ANNUAL_RATE. */
    private static JsonObject terms(int amount) {
        int fee = amount * 2 / 100, tax = fee * 18 / 100;
        double r = ANNUAL_RATE / 1200, emi = round2(amount * r * Math.pow(1 + r, TENURE_MONTHS) / (Math.pow(1 + r, TENURE_MONTHS) - 1));
        double balance = amount, total = 0;
        JsonArray schedule = new JsonArray();
        for (int i = 1; i <= TENURE_MONTHS; i++) {
            double interest = round2(balance * r), principal = i == TENURE_MONTHS ? balance : round2(emi - interest);
            double pay = round2(principal + interest);
            balance = round2(balance - principal);
            total += pay;
            schedule.add(o("endDate", LocalDate.now().plusMonths(i).toString(), "emi", pay, "interest", interest, "principal", principal));
        }
        JsonObject zero = o("feeCode", "DISBURSEMENT_FEE", "amount", 0, "taxAmount", 0, "amountInclusiveOfTax", 0, "taxRate", 18);
        return o("loanAmount", amount, "loanTenure", o("days", 0, "months", TENURE_MONTHS), "amountDisbursable", (double) (amount - fee - tax),
                "repaymentAmount", round2(total), "interestRateDetails", o("interestRate", ANNUAL_RATE, "interestType", "REDUCING"),
                "feeDetails", o("processingFee", o("feeCode", "PROCESSING_FEE", "amount", fee, "taxAmount", tax,
                        "amountInclusiveOfTax", fee + tax, "taxRate", 18), "disbursementFee", zero),
                "amortizationSchedules", schedule);
    }

    private void disburse(Customer c) {
        JsonArray schedule = c.terms.getAsJsonArray("amortizationSchedules");
        String last = schedule.get(schedule.size() - 1).getAsJsonObject().get("endDate").getAsString();
        JsonObject loan = o("loanAccountNumber", "VL" + (1_000_000_000L + Math.abs(random.nextLong() % 8_999_999_999L)),
                "loanStatus", "ACTIVE", "principalLoanAmount", c.terms.get("loanAmount").getAsDouble(),
                "disbursedAmount", c.terms.get("amountDisbursable"), "disbursalDate", LocalDate.now().toString(),
                "maturityDate", last, "tenureInDays", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(last)),
                "closedDate", "", "lendingPartner", "ValvaLor Finance Pvt. Ltd.", "utr", "UTR" + hex(6).toUpperCase(),
                "bankName", c.account.get("bankName"), "maskedAccountNumber", mask(c.account.get("accountNumber").getAsString()),
                "schedule", schedule);
        c.loans.add(loan);
        terminate(c, "ACTIVE", false, "Loan disbursed to your bank account");
    }

    private JsonObject lastLoan(Customer c, boolean activeOnly) {
        for (int i = c.loans.size() - 1; i >= 0; i--) {
            JsonObject loan = c.loans.get(i);
            if (!activeOnly || loan.get("loanStatus").getAsString().equals("ACTIVE")) return loan;
        }
        throw refuse(404, "No active loan");
    }

    private static JsonObject historyItem(JsonObject loan) {
        return o("loanAccountNumber", loan.get("loanAccountNumber"), "principalLoanAmount", loan.get("principalLoanAmount"),
                "disbursalDate", loan.get("disbursalDate"), "loanStatus", loan.get("loanStatus"));
    }

    private static JsonObject shownAccount(JsonObject a) {
        String ifsc = a.get("ifscCode").getAsString();
        return o("accountId", a.get("accountId"), "bankName", a.get("bankName"),
                "maskedAccountNumber", mask(a.get("accountNumber").getAsString()), "maskedIfsc", ifsc.substring(0, 4) + "XXX" + ifsc.substring(8));
    }

    private static String name(Customer c) { return c.panRecord == null ? null : c.panRecord.get("name").getAsString(); }

    /** Aadhaar numbers carry a Verhoeff check digit. */
    static boolean verhoeff(String number) {
        int[][] d = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
                {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
                {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
                {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
        int[][] p = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
                {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
                {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
        int check = 0;
        for (int i = 0; i < number.length(); i++) {
            check = d[check][p[i % 8][number.charAt(number.length() - 1 - i) - '0']];
        }
        return check == 0;
    }

    // ---------------- images and PDF ----------------

    /** The captcha digits drawn from a 3x5 dot font (no system fonts needed), as Base64 PNG. */
    private static String captchaImage(String text) {
        String[] font = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        int scale = 4;
        BufferedImage img = new BufferedImage(text.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < text.length(); i++) {
            String glyph = font[text.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                int bits = glyph.charAt(row) - '0';
                for (int col = 0; col < 3; col++) {
                    if ((bits >> (2 - col) & 1) == 0) continue;
                    for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                        img.setRGB(scale + (i * 4 + col) * scale + dx, (row + 1) * scale + dy, 0x203060);
                    }
                }
            }
        }
        return png(img);
    }

    /**
     * Stand-in for the photo on the Aadhaar record: a face (a skin-toned oval with darker eyes and mouth) on a light
     * ground, its width and mouth derived from the number.
     */
    private static String photo(String aadhaar) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int seed = aadhaar.hashCode(), width = 12 + (seed & 3), mouth = 31 + (seed >> 2 & 3);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) {
            double dx = (x - 24) / (double) width, dy = (y - 24) / 17.0;
            boolean feature = Math.abs(Math.abs(x - 24) - 6) <= 2 && Math.abs(y - 19) <= 1 || Math.abs(x - 24) <= 5 && y >= mouth && y < mouth + 3;
            img.setRGB(x, y, dx * dx + dy * dy > 1 ? 0xE8E4DC : feature ? 0x3A2A20 : 0xE0AC8A);
        }
        return png(img);
    }

    private static String png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BufferedImage image(String base64) {
        try {
            return base64 == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Face match: both images scaled to 16x16 grey, 1 - mean absolute difference. */
    private static double similarity(BufferedImage a, BufferedImage b) {
        double diff = 0;
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) {
            diff += Math.abs(grey(a, x, y) - grey(b, x, y));
        }
        return round2(1 - diff / (256 * 255.0));
    }

    private static int grey(BufferedImage img, int x, int y) {
        int rgb = img.getRGB(x * img.getWidth() / 16, y * img.getHeight() / 16);
        return ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3;
    }

    /** A one-page PDF holding the lines as text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 14 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------- JSON helpers ----------------

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) j.add((String) kv[i], v instanceof JsonElement e ? e : LenderServer.GSON.toJsonTree(v));
        }
        return j;
    }

    private static JsonObject screen(String screen, String name, JsonArray display, JsonArray consents) {
        return o("screen", screen, "screenName", name, "displayContent", display, "consents", consents);
    }

    /** [{key, value}, ...] from key/value pairs. */
    private static JsonArray kv(String... pairs) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) a.add(o("key", pairs[i], "value", pairs[i + 1]));
        return a;
    }

    private static String[] bank(int column, String value) {
        for (String[] bank : BANKS) if (bank[column].equalsIgnoreCase(String.valueOf(value).trim())) return bank;
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String upper(String s) { return s == null ? null : s.trim().toUpperCase(); }

    private static String mask(String number) { return "XXXXXXXX" + number.substring(Math.max(0, number.length() - 4)); }

    private static double round2(double v) { return Math.round(v * 100) / 100.0; }

    private static long now() { return System.currentTimeMillis(); }

    private static LenderServer.Refusal refuse(int status, String message) { return new LenderServer.Refusal(status, message); }
}
