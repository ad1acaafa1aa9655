/*
 * Posts the join to member/garden/join with both ids. The null type means no reply is parsed, and
 * the result is whatever ApiClient returns for that case.
 */
package net.melsavo.company.modules.member.service;

import net.melsavo.company.bases.ApiClient;

public class GardenMemberServiceImpl implements GardenMemberService {

    @Override
    public Object join(String gardenId, String factoryId) {
        return ApiClient.post("member/garden/join", null, "gardenId", gardenId, "factoryId", factoryId);
    }
}
