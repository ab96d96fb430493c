/*
 * Runs a whole server process per call through ServerRun, each in a fresh temporary folder. A test
 * prepares groups.yml or users.yml under plugins/MakeItBetter and sends console lines, where a
 * line starting with @name acts as that player. It then checks the printed text and the files left
 * behind.
 */
package me.sameplayer.mib;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ServerRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts 001_mib on the stand-in server in a fresh folder, as the README does.
class JobsTest {
    @TempDir
    File folder;

    @Test
    void startFillsMissingValuesAndListsGroupsWithInheritedPermissionsAndUsers() throws Exception {
        // Only Admin is written, so Default and examplePlayer below must come from values filled
        // in at start.
        Files.writeString(ServerRun.file(folder, "groups.yml"),
                "groups:\n  Admin:\n    permissions: [kick]\n    inheritance: [Default]\n    info: {prefix: '&c', sufix: '&7'}\n");
        String out = ServerRun.run(folder);
        // kick comes from the file, and chat and fly come from Default through inheritance;
        // isDefault and canBuild are false because the file gives neither.
        assertTrue(out.contains("--------Admin--------\nPrefix: &c\nSufix: &7\nisDefault: false\ncanBuild: false\n"
                + "Inheritance:\n- Default\nPermissions:\n- kick\n- chat\n- fly\n-----------------\n"), out);
        assertTrue(out.contains("--------Default--------\nPrefix: &e\nSufix: \n"), out);
        assertTrue(out.contains("\nexamplePlayer: Default\n"), out);
        String groups = Files.readString(ServerRun.file(folder, "groups.yml"));
        assertTrue(groups.contains("prefix: '&c'") && groups.contains("- fly"), groups);
        assertTrue(Files.readString(ServerRun.file(folder, "users.yml")).contains("examplePlayer:"));
    }

    @Test
    void reloadFromConsoleOrPlayerReadsBothFilesAgain() throws Exception {
        ServerRun server = new ServerRun(folder);
        server.waitFor("-----------------");
        Files.writeString(ServerRun.file(folder, "groups.yml"), "groups:\n  Mod:\n    permissions: [mute]\n");
        Files.writeString(ServerRun.file(folder, "users.yml"), "users:\n  Bob:\n    group: Mod\n");
        String out = server.finish("makeitbetter reload", "@Bob /makeitbetter reload", "makeitbetter now", "@Bob join",
                "@Bob perms", "@Bob hi");
        // 'makeitbetter now' gets only the usage line. Bob's list name and chat line carry no
        // colour code because Mod has no info section.
        assertTrue(out.contains("Reloaded\n[to Bob] Reloaded\n/makeitbetter reload\n"
                + "[list name] Bob -> Bob\n[perms] Bob: mute\nBob: hi\n"), out);
        assertTrue(Files.readString(ServerRun.file(folder, "groups.yml")).contains("Mod:"));
        assertTrue(Files.readString(ServerRun.file(folder, "users.yml")).contains("Bob:"));
    }

    @Test
    void addpermSavesThePermissionOrAnswersThatTheGroupIsUnknown() throws Exception {
        String out = ServerRun.run(folder, "@Bob /groups addperm default kick", "@Bob /groups addperm Nope ban",
                "groups addperm Default ban");
        // The console's addperm ends in the usage line and saves nothing, so ban stays out of the
        // file. Bob's lower-case 'default' still adds kick to Default.
        assertTrue(out.contains("[to Bob] Diese Gruppe gibt es nicht\n/groups addperm <group> <permission>\n"), out);
        String groups = Files.readString(ServerRun.file(folder, "groups.yml"));
        assertTrue(groups.contains("- kick") && !groups.contains("ban"), groups);
    }

    @Test
    void joinAttachesTheGroupsPermissionsAndSetsTheListName() throws Exception {
        String out = ServerRun.run(folder, "@examplePlayer join", "@examplePlayer perms", "@Stranger join", "@Stranger perms");
        // The output ends at Stranger's perms line, so a name missing from users.yml gets no list
        // name and no permissions.
        assertTrue(out.endsWith("[list name] examplePlayer -> §eexamplePlayer\n[perms] examplePlayer: chat, fly\n"
                + "[perms] Stranger: \n"), out);
    }

    @Test
    void sneakingListsThePermissionsOnTheToggleWhileSneaking() throws Exception {
        String out = ServerRun.run(folder, "@examplePlayer join", "@examplePlayer sneak", "@examplePlayer perms",
                "@examplePlayer sneak");
        // The toggle event fires before the flag flips, so only the second sneak, made while
        // sneaking, lists the permissions.
        assertTrue(out.endsWith("[perms] examplePlayer: chat, fly\n[to examplePlayer] chat\n[to examplePlayer] fly\n"), out);
    }

    @Test
    void chatLineCarriesPrefixNameAndSuffix() throws Exception {
        // '100% sure' checks that a percent sign in the message prints as text. Stranger, with no
        // entry, keeps the plain <name> format.
        String out = ServerRun.run(folder, "@examplePlayer hi", "@examplePlayer 100% sure", "@Stranger hi");
        assertTrue(out.endsWith("\n§eexamplePlayer: hi\n§eexamplePlayer: 100% sure\n<Stranger> hi\n"), out);
    }

    @Test
    void stopSavesBothFiles() throws Exception {
        ServerRun server = new ServerRun(folder);
        server.waitFor("-----------------");
        Path groups = ServerRun.file(folder, "groups.yml");
        Path users = ServerRun.file(folder, "users.yml");
        // With both files gone after the first load, only the save on stop can bring them back.
        Files.delete(groups);
        Files.delete(users);
        server.finish("stop");
        assertTrue(Files.readString(groups).contains("prefix: '&e'"));
        assertTrue(Files.readString(users).contains("examplePlayer:"));
    }
}
