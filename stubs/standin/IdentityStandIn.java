// Stands in for the app's API servers: the identity server (OAuth code flow, tokens, user accounts, business links).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import static standin.StandInData.str;

/**
 * connect/authorize answers with a redirect to the app's redirect URI carrying a one-time code
 * for the seeded user (or the account named by login_hint); connect/token exchanges codes,
 * passwords, refresh and delegation tokens, and gives guests a client-credentials token.
 * Users/{id} updates the signed-in user's account (a new password needs the current one);
 * Users/{id}/Email sets the signed-in user's unconfirmed e-mail; Users/PasswordReset and
 * Users/VerificationEmail count the e-mails sent to an account.
 * Access tokens are JWT-shaped so the app can read their scopes.
 */
final class IdentityStandIn {

    private static final long LIFETIME_SECONDS = 3600;
    private final StandInData data;

    IdentityStandIn(StandInServer server) {
        this.data = server.data;
    }

    Reply handle(Req req) {
        String p = req.path;
        if (req.is("GET", "connect/authorize")) return authorize(req);
        if (req.is("POST", "connect/token")) return token(req);
        if (p.equalsIgnoreCase("V2/Users") && req.method.equals("POST")) return createUser(req);
        if (p.equalsIgnoreCase("V2/Users/Me") && req.method.equals("GET")) {
            JsonObject user = data.userForToken(req.bearer());
            return user == null ? Reply.error(401, "a signed-in user's token is needed") : Reply.json(identityUser(user));
        }
        if (p.matches("(?i)V2/Users/[^/]+/Email") && req.method.equals("PUT")) return changeEmail(req);
        if (p.matches("(?i)V2/Users/[^/]+") && req.method.equals("PUT")) return updateUser(req);
        if (req.is("POST", "V2/Users/PasswordReset")) return emailToAccount(req, "passwordResetRequests");
        if (req.is("POST", "V2/Users/VerificationEmail")) return emailToAccount(req, "verificationEmailsSent");
        if (p.startsWith("v2/BusinessLinks/users/") && req.method.equals("PUT")) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", req.segments()[3]);
            r.addProperty("subscriberId", req.segments()[5]);
            r.addProperty("status", "Linked");
            return Reply.json(r);
        }
        if (p.startsWith("v2/BusinessLinks/me") || p.startsWith("v2/UnconfirmedLinks/me") || p.matches("v2/Users/[^/]+/dependents/subscribers/[^/]+")) {
            return data.isUserToken(req.bearer()) ? Reply.json(new JsonArray()) : Reply.error(401, "a signed-in user's token is needed");
        }
        return null;
    }

    private Reply authorize(Req req) {
        String redirect = req.param("redirect_uri");
        if (redirect == null || req.param("client_id") == null) return Reply.error(400, "client_id and redirect_uri are required");
        String hint = req.param("login_hint");
        // No sign-in step happens here. The code is issued at once for the account named by
        // login_hint if one exists, or else for the seeded user, whereas an OAuth authorization
        // endpoint authenticates the user before it issues a code.
        String email = hint != null && data.accounts.containsKey(hint.toLowerCase()) ? hint.toLowerCase() : str(data.user, "email").toLowerCase();
        String code = "code-" + data.nextId();
        synchronized (data) {
            data.codes.put(code, email + "\n" + redirect);
        }
        StringBuilder location = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?').append("code=").append(code);
        if (req.param("state") != null) location.append("&state=").append(URLEncoder.encode(req.param("state"), StandardCharsets.UTF_8));
        return Reply.redirect(location.toString());
    }

    private Reply token(Req req) {
        Map<String, List<String>> form = req.form();
        String grant = first(form, "grant_type");
        String scope = first(form, "scope") != null ? first(form, "scope") : "openid profile offline_access";
        // Only the presence of a client_id or of req.authorization is tested. Neither the client
        // id's value nor any client secret is verified, unlike an OAuth token endpoint, which
        // authenticates the client.
        if (first(form, "client_id") == null && req.authorization == null) return oauthError("invalid_client");
        String subject;
        synchronized (data) {
            switch (grant == null ? "" : grant) {
                case "authorization_code": {
                    String issued = data.codes.remove(first(form, "code"));
                    if (issued == null) return oauthError("invalid_grant");
                    String[] parts = issued.split("\n");
                    // redirect_uri is compared only when the token request sends one. OAuth 2.0
                    // requires it at the token endpoint whenever the authorization request carried
                    // it, and this stub's authorize always requires it.
                    if (first(form, "redirect_uri") != null && !parts[1].equals(first(form, "redirect_uri"))) return oauthError("invalid_grant");
                    subject = parts[0];
                    break;
                }
                case "password": {
                    String username = first(form, "username");
                    JsonObject account = username == null ? null : data.accounts.get(username.toLowerCase());
                    if (account == null || !String.valueOf(first(form, "password")).equals(str(account, "password"))) return oauthError("invalid_grant");
                    subject = username.toLowerCase();
                    break;
                }
                case "refresh_token": {
                    subject = data.tokens.remove("refresh:" + first(form, "refresh_token"));
                    if (subject == null) return oauthError("invalid_grant");
                    break;
                }
                case "delegation": {
                    subject = data.tokens.get(first(form, "token"));
                    if (subject == null) return oauthError("invalid_grant");
                    break;
                }
                case "client_credentials":
                    subject = "guest";
                    break;
                default:
                    return oauthError("unsupported_grant_type");
            }
            return Reply.json(issue(subject, scope));
        }
    }

    private JsonObject issue(String subject, String scope) {
        long now = Instant.now().getEpochSecond();
        JsonObject payload = new JsonObject();
        payload.addProperty("iss", "standin-identity");
        JsonObject account = data.accounts.get(subject);
        payload.addProperty("sub", account != null ? str(account, "id") : subject);
        payload.addProperty("aud", "connect");
        // exp, nbf and iat are written as strings here, whereas the JWT standard makes these
        // claims numbers of seconds since the epoch.
        payload.addProperty("exp", String.valueOf(now + LIFETIME_SECONDS));
        payload.addProperty("nbf", String.valueOf(now));
        payload.addProperty("iat", String.valueOf(now));
        payload.addProperty("jti", data.nextId());
        JsonArray scopes = new JsonArray();
        for (String s : scope.trim().split("\\s+")) scopes.add(s);
        payload.add("scope", scopes);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The header names alg none, but the third part is the text standin rather than the empty
        // part an unsecured JWT has. No signature is made, so the payload can be decoded but there
        // is nothing to verify.
        String access = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".standin";
        String refresh = "refresh-" + data.nextId();
        data.tokens.put(access, subject);
        if (!"guest".equals(subject)) data.tokens.put("refresh:" + refresh, subject);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", LIFETIME_SECONDS);
        if (!"guest".equals(subject)) token.addProperty("refresh_token", refresh);
        token.addProperty("scope", scope);
        return token;
    }

    private Reply createUser(Req req) {
        JsonObject body = req.json();
        String email = str(body, "email");
        if (email == null || !email.contains("@") || str(body, "password") == null || str(body, "password").length() < 6) {
            JsonObject problem = new JsonObject();
            problem.addProperty("Code", 400);
            problem.addProperty("Title", "Invalid parameters");
            problem.addProperty("Detail", "A valid email and a password of at least 6 characters are required.");
            return Reply.json(400, problem);
        }
        synchronized (data) {
            if (data.accounts.containsKey(email.toLowerCase())) {
                JsonObject problem = new JsonObject();
                problem.addProperty("Code", 409);
                problem.addProperty("Title", "Conflict");
                problem.addProperty("Detail", "An account with this email already exists.");
                return Reply.json(409, problem);
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", data.nextId());
            account.addProperty("email", email);
            account.addProperty("password", str(body, "password"));
            account.addProperty("firstName", str(body, "firstName"));
            account.addProperty("lastName", str(body, "lastName"));
            account.addProperty("countryCode", str(body, "countryCode"));
            account.addProperty("country", str(data.byId("countries", str(body, "countryCode")), "name"));
            account.addProperty("createdUtc", StandInData.ISO_UTC.format(Instant.now()));
            data.accounts.put(email.toLowerCase(), account);
            return Reply.json(201, identityUser(account));
        }
    }

    /** Sets the signed-in user's unconfirmed e-mail; it becomes the e-mail once confirmed. */
    private Reply changeEmail(Req req) {
        String email = bodyValue(req, "email");
        synchronized (data) {
            JsonObject account = data.userForToken(req.bearer());
            if (account == null) return Reply.error(401, "a signed-in user's token is needed");
            if (!req.segments()[2].equals(str(account, "id"))) return Reply.error(404, "no user " + req.segments()[2]);
            if (email == null || !email.contains("@") || email.equalsIgnoreCase(str(account, "email"))) {
                return Reply.error(400, "a valid e-mail other than the current one is required");
            }
            if (data.accounts.containsKey(email.toLowerCase())) return Reply.error(409, "An account with this email already exists.");
            account.addProperty("unconfirmedEmail", email);
            return Reply.json(identityUser(account));
        }
    }

    /**
     * Updates the signed-in user's names and country; a new password needs the current one, and a
     * wrong current password is refused as an invalid Password parameter.
     */
    private Reply updateUser(Req req) {
        String password = bodyValue(req, "password");
        String newPassword = bodyValue(req, "newPassword");
        synchronized (data) {
            JsonObject account = data.userForToken(req.bearer());
            if (account == null) return Reply.error(401, "a signed-in user's token is needed");
            if (!req.segments()[2].equals(str(account, "id"))) return Reply.error(404, "no user " + req.segments()[2]);
            if (newPassword != null) {
                if (password == null || !password.equals(str(account, "password"))) {
                    return invalidParameter("Password", "The current password is incorrect.");
                }
                account.addProperty("password", newPassword);
            }
            for (String key : new String[] {"firstName", "lastName", "countryCode"}) {
                if (bodyValue(req, key) != null) account.addProperty(key, bodyValue(req, key));
            }
            return Reply.json(identityUser(account));
        }
    }

    private static Reply invalidParameter(String name, String reason) {
        JsonObject parameter = new JsonObject();
        parameter.addProperty("Name", name);
        parameter.addProperty("Reason", reason);
        JsonArray parameters = new JsonArray();
        parameters.add(parameter);
        JsonObject problem = new JsonObject();
        problem.addProperty("Code", 400);
        problem.addProperty("Title", "Invalid parameters");
        problem.add("InvalidParameters", parameters);
        return Reply.json(400, problem);
    }

    /** A password reset or verification e-mail to an account: counted on the account under counter. */
    private Reply emailToAccount(Req req, String counter) {
        String email = bodyValue(req, "email");
        if (email == null || !email.contains("@")) return Reply.error(400, "a valid e-mail is required");
        synchronized (data) {
            JsonObject account = data.accounts.get(email.toLowerCase());
            if (account == null) return Reply.error(404, "no account with e-mail " + email);
            account.addProperty(counter, account.has(counter) ? account.get(counter).getAsInt() + 1 : 1);
            return Reply.noContent();
        }
    }

    private static String bodyValue(Req req, String key) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : req.json().entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    static JsonObject identityUser(JsonObject account) {
        JsonObject u = new JsonObject();
        u.addProperty("id", str(account, "id"));
        u.addProperty("firstName", str(account, "firstName"));
        u.addProperty("lastName", str(account, "lastName"));
        u.addProperty("email", str(account, "email"));
        u.addProperty("unconfirmedEmail", str(account, "unconfirmedEmail"));
        u.addProperty("universalCreationDateUtc", str(account, "createdUtc"));
        u.addProperty("countryCode", str(account, "countryCode"));
        u.add("providers", new JsonArray());
        u.add("relatedUsers", new JsonArray());
        return u;
    }

    private static Reply oauthError(String error) {
        JsonObject e = new JsonObject();
        e.addProperty("error", error);
        return Reply.json(400, e);
    }

    private static String first(Map<String, List<String>> form, String key) {
        List<String> v = form.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }
}
