package ui;

import static org.junit.Assert.*;

import biz.Certificate;
import biz.configclass;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

/*
 * Removal of a licence by the _UnRegister argument, and the answers of Certificate against the
 * licence server stand-in, no server and a server that cannot be reached.
 */
public class LicenceRemovalTest {

	// start the stand-in licence server on a free port of this machine and give its address
	static String startRefusingServer() throws Exception {
		int iPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			iPort = socket.getLocalPort();
		}
		licenceserver.RefusingLicenceServer.main(new String[] { String.valueOf(iPort) });
		return "http://127.0.0.1:" + iPort;
	}

	private static configclass config(String... keyValues) throws Exception {
		AppHarness.writeConfig(keyValues);
		configclass.DeleteInstance("config.xml");
		return configclass.getInstance("config.xml");
	}

	@Test
	public void unRegisterArgumentRemovesCertAndLicence() throws Exception {
		AppHarness.clean();
		config("l", "ABCD-1234", "LicenseServer", startRefusingServer());
		File cert = new File(AppHarness.DIR, ".cert");
		FileUtils.writeStringToFile(cert, "certificate", StandardCharsets.UTF_8);
		MainUI.main(new String[] { "_UnRegister" });
		assertFalse(cert.exists());
		configclass.DeleteInstance("config.xml");
		assertEquals("none", configclass.getInstance("config.xml").getl());
	}

	@Test
	public void serverAnswersDecideEveryCall() throws Exception {
		AppHarness.clean();
		config("LicenseServer", startRefusingServer());
		assertFalse(Certificate.ValidateCertificate("ABCD-1234"));
		assertNull(Certificate.RegisterCert("ABCD-1234"));
		String strRet = Certificate.RemoveRegisterCert("ABCD-1234");
		assertFalse(strRet.equals("1") || strRet.equals("0") || strRet.equals("100"));

		// no server set: offline at once
		config("LicenseServer", "");
		assertFalse(Certificate.ValidateCertificate("ABCD-1234"));
		assertEquals("100", Certificate.RemoveRegisterCert("ABCD-1234"));
		try {
			Certificate.RegisterCert("ABCD-1234");
			fail("registered without a server");
		} catch (java.io.IOException e) {
		}

		// a server that cannot be reached is offline too
		int iPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			iPort = socket.getLocalPort();
		}
		config("LicenseServer", "http://127.0.0.1:" + iPort);
		assertEquals("100", Certificate.RemoveRegisterCert("ABCD-1234"));
	}

	@Test
	public void trialCountsFromTheFirstRunOfTheUser() throws Exception {
		AppHarness.clean();
		long lDay = 24L * 60 * 60 * 1000;
		long lNow = System.currentTimeMillis();
		assertEquals(30, config("FirstRunDate", String.valueOf(lNow)).dl4t());
		// neither a later first-run date nor new settings start a new trial
		FileUtils.writeStringToFile(new File(System.getProperty("user.home"), ".fulltext-search-first-run"), String.valueOf(lNow - 10 * lDay), StandardCharsets.UTF_8);
		assertEquals(20, config("FirstRunDate", String.valueOf(lNow + 100 * lDay)).dl4t());
		assertEquals(20, config().dl4t());
	}
}
