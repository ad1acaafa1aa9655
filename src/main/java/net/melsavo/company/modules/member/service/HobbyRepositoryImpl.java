/*
 * Reads the hobby tags from member/hobbyTags with no request parameters. A TypeToken makes the
 * reply parse as a list of strings.
 */
package net.melsavo.company.modules.member.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.melsavo.company.bases.ApiClient;

public class HobbyRepositoryImpl implements HobbyRepository {

    @Override
    public List<String> getHobbyTags() {
        return ApiClient.get("member/hobbyTags", new TypeToken<List<String>>() {
        }.getType());
    }
}
