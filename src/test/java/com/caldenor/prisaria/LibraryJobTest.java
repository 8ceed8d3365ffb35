package com.caldenor.prisaria;

import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/**
 * Library lending from the start, signed in as the library member of stubs/server/data/users.json (patron@example.com,
 * library 9001 of libraries.json, whose holdings, loans and loan days are in library.json).
 */
public class LibraryJobTest extends JobTest {

    @Test
    public void memberBorrowsABookAndReservesOneThatIsOut() throws Exception {
        MainActivity main = launch();
        openLogin();
        type("etAccount", "patron@example.com");
        type("etPassword", "patron-pass");
        clickId("btnLogin");
        for (int i = 0; i < 20 && top() instanceof PubuLoginActivity; i++) {
            follow(1);
        }
        clickId("rlMenuUserLibrary");
        assertTrue(texts(), texts().contains("館藏電子書\nAll\n") && texts().contains("館藏雜誌\nAll\n"));
        click("館藏電子書");
        assertTrue(texts(), texts().contains("Library Copy: Northern Tales") && texts().contains("Library Copy: Harbour Lights"));

        // 40001: two copies held, none lent; the loan runs the library's 14 days
        click("Library Copy: Northern Tales");
        assertTrue(texts(), texts().contains("Copies: 2"));
        click("Borrow");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        assertTrue(texts(), texts().contains("Library Copy: Northern Tales was borrowed.\nLoan date: " + LocalDate.now().format(day)
                + "\nDue date: " + LocalDate.now().plusDays(14).format(day)));
        click("OK");
        back();
        click("Library Copy: Northern Tales");
        assertTrue(texts(), texts().contains("Readable copies: 1") && !texts().contains("Borrow"));
        back();

        // 40002: its one copy is lent until 2026/12/24, so it can be reserved, not borrowed
        click("Library Copy: Harbour Lights");
        assertTrue(texts(), texts().contains("Readable copies: 0") && !texts().contains("Borrow"));
        click("Reserve");
        assertTrue(texts(), texts().contains("The reservation was made.\nReserved on: 2026/12/24"));
        click("OK");
        back();
        back();
        click(((app.digest.LibraryFragment) main.currentFragment).fab);
        assertTrue(texts(), top() instanceof ReserveListActivity
                && texts().contains("Reserved on " + LocalDate.now().format(day) + "\n預約時間：" + LocalDate.now().format(day) + "\nLibrary Copy: Harbour Lights"));
        click("Library Copy: Harbour Lights");
        click("Yes");
        assertTrue(texts(), texts().contains("The reservation was cancelled."));
        click("OK");
        assertTrue(texts(), texts().contains("No reservations.") && !texts().contains("Library Copy: Harbour Lights"));

        // the loan is on the Bookshelf; its loan dialog returns it, and the shelf's sync no longer lists it
        back();
        clickId("rlMenuMyContent");
        follow(5);
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click("Library Copy: Northern Tales");
        assertTrue(texts(), texts().contains("Due date: " + LocalDate.now().plusDays(14).format(day)));
        // the stand-in library serves no renewal, so renewing fails, and the loan dialog says so
        clickId("detail_loan_again");
        follow(3);
        assertTrue(texts(), texts().contains("Library Copy: Northern Tales could not be renewed."));
        click("OK");
        click("Library Copy: Northern Tales");
        clickId("detail_loan_return");
        clickId("btRefresh");
        follow(5);
        assertTrue(texts(), !texts().contains("Library Copy: Northern Tales"));
    }
}
