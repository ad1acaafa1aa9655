package net.melsavo.company.modules.member.service;

import java.util.List;

/**
 * The member's hobby tags.
 */
public interface HobbyRepository {

    /**
     * The tags the member has used before.
     */
    List<String> getHobbyTags();
}
