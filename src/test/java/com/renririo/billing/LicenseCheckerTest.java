/*
 * Exercises LicenseChecker against the in-process billing stub, whose purchase list is static and
 * so is emptied after every test. Each checker reports through a callback that appends "result" or
 * "updated" lines to a list the assertions read. Purchases are signed with freshly generated RSA
 * keys, and checkLicense receives the public key's encoded bytes in Base64. A purchase therefore
 * counts only when it was signed by that same pair.
 */
package com.renririo.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.renririo.led.torch.flashlight.R;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

  private final List<String> answers = new ArrayList<>();

  @After
  public void clearStore() {
    InAppBillingService.clearPurchases();
  }

  private LicenseChecker checker() {
    LicenseChecker checker = new LicenseChecker(RuntimeEnvironment.getApplication());
    checker.setCallback(new LicenseCallback() {
      @Override
      public void onPurchaseResult(boolean isPremium, String sku) {
        answers.add("result " + isPremium + " " + sku);
      }

      @Override
      public void onPremiumUpdated(boolean isPremium, String sku) {
        answers.add("updated " + isPremium + " " + sku);
      }
    });
    return checker;
  }

  /**
   * Clearing first drops earlier answers. The empty check proves that checkLicense answers later
   * on the main looper rather than inline, and after idling exactly one answer must have come.
   */
  private String check(String key) {
    answers.clear();
    checker().checkLicense(key);
    assertTrue(answers.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, answers.size());
    return answers.get(0);
  }

  private static String base64(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  /**
   * Signs the JSON's bytes, in the platform charset, with SHA1withRSA and returns the signature as
   * unwrapped Base64, the pair of strings the stub stores for each purchase.
   */
  private static String sign(KeyPair keys, String json) throws Exception {
    Signature signature = Signature.getInstance("SHA1withRSA");
    signature.initSign(keys.getPrivate());
    signature.update(json.getBytes());
    return base64(signature.sign());
  }

  @Test
  public void onlyAVerifiedPremiumPurchaseIsPremium() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair keys = generator.generateKeyPair();
    String key = base64(keys.getPublic().getEncoded());
    String premium = "{\"productId\":\"premium\",\"purchaseState\":0}";
    String other = "{\"productId\":\"other\",\"purchaseState\":0}";

    assertEquals("result false premium", check(key));

    // Neither purchase may count: the premium one is signed by an unrelated key pair, and the
    // correctly signed one is for another product.
    InAppBillingService.addPurchase(premium, sign(generator.generateKeyPair(), premium));
    InAppBillingService.addPurchase(other, sign(keys, other));
    assertEquals("result false premium", check(key));

    // The earlier purchases stay stored; this correctly signed premium purchase is what turns the
    // answer true.
    InAppBillingService.addPurchase(premium, sign(keys, premium));
    assertEquals("result true premium", check(key));
    String placeholder = RuntimeEnvironment.getApplication().getString(R.string.license_key);
    assertEquals("result false premium", check(placeholder));
  }

  @Test
  public void purchaseFlowAnswersNotBought() {
    LicenseChecker checker = checker();
    // The stub's buy always returns null, so the flow reports not premium through onPremiumUpdated
    // rather than onPurchaseResult.
    checker.launchPurchaseFlow();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("[updated false premium]", answers.toString());
  }
}
