/*
 * Opens the deployed page in separate headless Chromium sessions, presses its send button and
 * waits for the shown value to change to each expected count. openPage loads the page and sets a
 * window flag. awaitValue waits for the text and then checks that the flag survived, so each new
 * value must arrive without a reload. The test's numbers show that a page opened later starts from
 * 0, while a page already open also counts presses made on the other page.
 */
package com.zalverio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Drives the deployed page in headless Chromium: every press publishes on the topic, the MDB fans
 * it out and ICEfaces pushes each page's new value without a reload.
 */
class BackingBeanPageIT
{
    /**
     * Fixed local address, so the server must already be running with the application deployed
     * here before the test starts.
     */
    protected static final String thePageUrl = "http://127.0.0.1:8080/backend/index.iface";

    /**
     * Each call starts its own driver process and browser, so two calls give two independent page
     * sessions, and the caller has to quit each driver it gets.
     */
    protected static WebDriver openPage()
    {
        ChromeOptions anOptions = new ChromeOptions();
        // The browser and driver paths are fixed absolute paths, so the test can only run on a
        // machine that has both at those locations.
        anOptions.setBinary("/usr/bin/chromium");
        anOptions.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
            "--disable-component-update", "--disable-sync");
        ChromeDriverService aService = new ChromeDriverService.Builder()
            .usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        WebDriver aDriver = new ChromeDriver(aService, anOptions);
        aDriver.get(thePageUrl);
        // Stays set only while the page is never reloaded
        ((JavascriptExecutor) aDriver).executeScript("window.notReloaded = true;");
        return aDriver;
    }

    protected static void awaitValue(WebDriver aDriver, String anExpectedValue)
    {
        // Polls until the element's text equals the expected string exactly, and throws a timeout
        // exception if that takes more than 30 seconds.
        new WebDriverWait(aDriver, Duration.ofSeconds(30))
            .until(ExpectedConditions.textToBe(By.id("form:value"), anExpectedValue));
        // A reload creates a new window object without the flag, so the script returns null and
        // this assertion fails even when the text matched.
        assertEquals(Boolean.TRUE, ((JavascriptExecutor) aDriver).executeScript("return window.notReloaded;"));
    }

    protected static void pressSend(WebDriver aDriver)
    {
        aDriver.findElement(By.id("form:send")).click();
    }

    @Test
    void everyOpenPageCountsEveryPressPushed()
    {
        WebDriver aFirstPage = openPage();
        // Stays null until the second page opens, so the finally block quits only the drivers that
        // were actually created.
        WebDriver aSecondPage = null;
        try
        {
            awaitValue(aFirstPage, "0");
            pressSend(aFirstPage);
            awaitValue(aFirstPage, "1");
            pressSend(aFirstPage);
            awaitValue(aFirstPage, "2");

            aSecondPage = openPage();
            // Two presses have already been made, yet this page expects 0, so each page's count
            // starts when that page opens.
            awaitValue(aSecondPage, "0");
            pressSend(aSecondPage);
            awaitValue(aSecondPage, "1");
            // 3 is the first page's two own presses plus the one press made on the second page.
            awaitValue(aFirstPage, "3");
        }
        finally
        {
            aFirstPage.quit();
            if (aSecondPage != null)
            {
                aSecondPage.quit();
            }
        }
    }
}
