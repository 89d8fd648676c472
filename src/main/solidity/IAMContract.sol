// SPDX-License-Identifier: MIT
pragma solidity ^0.8.19;

// Identity and access of the medical data-sharing system: issuers added by the deployer register doctors.
contract IAMContract {

    struct Doctor {
        string didHash;
        string didLink;
        string vcHash;
        string vcLink;
        string email;
        bool registered;
    }

    address private owner;
    mapping(string => bool) private issuers;
    mapping(string => Doctor) private doctors;

    event AddIssuerEvent(string issuerAddress, string issuerDid);
    event RegisterOrUpdateDoctorEvent(string didHash, string didLink, string vcHash, string vcLink, string email);

    constructor() {
        owner = msg.sender;
    }

    function addIssuer(string memory issuerAddress, string memory issuerDid) public {
        require(msg.sender == owner, "Only the deployer adds issuers");
        require(!issuers[issuerDid], "Issuer already added");
        issuers[issuerDid] = true;
        emit AddIssuerEvent(issuerAddress, issuerDid);
    }

    function registerDoctor(string memory didHash, string memory didLink, string memory vcHash, string memory vcLink,
            string memory email, string memory doctorDid, string memory issuerDid) public {
        require(issuers[issuerDid], "Issuer not added");
        require(!doctors[doctorDid].registered, "Doctor already registered");
        storeDoctor(didHash, didLink, vcHash, vcLink, email, doctorDid);
    }

    function updateDoctorDetails(string memory didHash, string memory didLink, string memory vcHash, string memory vcLink,
            string memory email, string memory doctorDid, string memory issuerDid) public {
        require(issuers[issuerDid], "Issuer not added");
        require(doctors[doctorDid].registered, "Doctor not registered");
        storeDoctor(didHash, didLink, vcHash, vcLink, email, doctorDid);
    }

    function getDoctorDetails(string memory doctorDid) public view returns (string memory, string memory) {
        return (doctors[doctorDid].didLink, doctors[doctorDid].vcLink);
    }

    function getDoctorVerifyingHashes(string memory doctorDid) public view returns (string memory, string memory) {
        return (doctors[doctorDid].didHash, doctors[doctorDid].vcHash);
    }

    function getDoctorEmail(string memory doctorDid) public view returns (string memory) {
        return doctors[doctorDid].email;
    }

    function storeDoctor(string memory didHash, string memory didLink, string memory vcHash, string memory vcLink,
            string memory email, string memory doctorDid) private {
        doctors[doctorDid] = Doctor(didHash, didLink, vcHash, vcLink, email, true);
        emit RegisterOrUpdateDoctorEvent(didHash, didLink, vcHash, vcLink, email);
    }
}
